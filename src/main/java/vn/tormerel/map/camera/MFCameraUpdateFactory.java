package vn.tormerel.map.camera;

import androidx.annotation.NonNull;
import androidx.core.math.MathUtils;

import vn.tormerel.map.core.MFCoordinateBounds;
import vn.tormerel.map.core.MapConstants;
import vn.tormerel.types.MFLocationCoordinate;

/**
 * Khởi tạo các đối tượng MFCameraUpdate khác nhau để điều chỉnh máy ảo trên Map4D
 *
 * @see MFCameraUpdate Dịch chuyển của máy ảo trên Map4D
 */
public final class MFCameraUpdateFactory
{
    /**
     * Trả về dịch chuyển của máy ảo khi hiển thị bản đồ vị trí cụ thể với các thuộc tính máy ảo cụ thể, chẳng hạn như mức thu phóng, góc nghiêng và hướng
     *
     * @param cameraPosition MFCameraPosition phản ánh vị trí
     * @return Đối tượng của máy ảo
     */
    public static MFCameraUpdate newCameraPosition(@NonNull MFCameraPosition cameraPosition) {
        // All four values are copied. A negative tilt or bearing, for example from
        // fromCoordinateZoom, is later read as "keep current".
        return new CameraPositionUpdate(
            cameraPosition.getTarget(),
            cameraPosition.getZoom(),
            cameraPosition.getTilt(),
            cameraPosition.getBearing()
        );
    }

    /**
     * Trả về dịch chuyển của máy ảo khi hiển thị bản đồ với tọa độ thay đổi, giữ nguyên các thuộc tính máy ảo như mức thu phóng, góc nghiêng và hướng
     *
     * @param coord tọa độ vẽ lên Map4D
     * @deprecated Sử dụng newCoordinate được thay cho hàm này
     */
    @Deprecated
    public static MFCameraUpdate newLatLng(@NonNull MFLocationCoordinate coord) {
        // -1 for zoom, tilt and bearing means the current values are kept when the update is
        // applied.
        return new CameraPositionUpdate(coord, -1, -1, -1);
    }

    /**
     * Trả về dịch chuyển của máy ảo khi hiển thị bản đồ với tọa độ thay đổi, giữ nguyên các thuộc tính máy ảo như mức thu phóng, góc nghiêng và hướng
     *
     * @param coord tọa độ vẽ lên Map4D
     */
    public static MFCameraUpdate newCoordinate(@NonNull MFLocationCoordinate coord) {
        // -1 for zoom, tilt and bearing means the current values are kept when the update is
        // applied.
        return new CameraPositionUpdate(coord, -1, -1, -1);
    }

    /**
     * Trả về một dịch chuyển của máy ảo khi hiển thị một vùng nhất định với một lượng đệm
     *
     * @param bounds vùng để hiển thị
     * @param padding khoảng cách đệm (pixel)
     * @deprecated Sử dụng newCoordinateBounds thay cho hàm này
     */
    @Deprecated
    public static MFCameraUpdate newLatLngBounds(@NonNull MFCoordinateBounds bounds, int padding) {
        // One padding value is used for all four sides.
        return new CameraBoundsUpdate(bounds, padding);
    }

    /**
     * Trả về một dịch chuyển của máy ảo khi hiển thị một vùng nhất định với một lượng đệm
     *
     * @param bounds vùng để hiển thị
     * @param padding khoảng cách đệm (pixel)
     */
    public static MFCameraUpdate newCoordinateBounds(@NonNull MFCoordinateBounds bounds, int padding) {
        // One padding value is used for all four sides.
        return new CameraBoundsUpdate(bounds, padding);
    }

    /**
     * Trả về một dịch chuyển của máy ảo khi hiển thị một vùng nhất định với lượng đệm riêng cho bốn bên
     *
     * @param bounds vùng để hiển thị
     * @param paddingLeft khoảng cách đệm trái (pixel)
     * @param paddingTop khoảng cách đệm trên (pixel)
     * @param paddingRight khoảng cách đệm phải (pixel)
     * @param paddingBottom khoảng cách đệm dưới (pixel)
     * @deprecated Sử dụng newCoordinateBounds thay cho hàm này
     */
    @Deprecated
    public static MFCameraUpdate newLatLngBounds(@NonNull MFCoordinateBounds bounds,
                                                 int paddingLeft, int paddingTop,
                                                 int paddingRight, int paddingBottom)
    {
        // The arguments are passed in the order left, top, right, bottom.
        return new CameraBoundsUpdate(bounds, paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Trả về một dịch chuyển của máy ảo khi hiển thị một vùng nhất định với lượng đệm riêng cho bốn bên
     *
     * @param bounds vùng để hiển thị
     * @param paddingLeft khoảng cách đệm trái (pixel)
     * @param paddingTop khoảng cách đệm trên (pixel)
     * @param paddingRight khoảng cách đệm phải (pixel)
     * @param paddingBottom khoảng cách đệm dưới (pixel)
     */
    public static MFCameraUpdate newCoordinateBounds(@NonNull MFCoordinateBounds bounds,
                                                     int paddingLeft, int paddingTop,
                                                     int paddingRight, int paddingBottom)
    {
        // The arguments are passed in the order left, top, right, bottom.
        return new CameraBoundsUpdate(bounds, paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Trả về một dịch chuyển của máy ảo khi hiển thị bản đồ với tọa độ và thu phóng mới
     *
     * @param coord tọa độ vẽ lên Map4D
     * @param zoom mức thu phóng mới
     * @deprecated Sử dụng newCoordinateZoom thay cho hàm này
     */
    @Deprecated
    public static MFCameraUpdate newLatLngZoom(@NonNull MFLocationCoordinate coord, double zoom) {
        // Clamping first keeps a negative zoom from being read as "keep current": -2 becomes 0.
        zoom = MathUtils.clamp(zoom, MapConstants.MINIMUM_ZOOM, MapConstants.MAXIMUM_ZOOM);
        return new CameraPositionUpdate(coord, zoom, -1, -1);
    }

    /**
     * Trả về một dịch chuyển của máy ảo khi hiển thị bản đồ với tọa độ và thu phóng mới
     *
     * @param coord tọa độ vẽ lên Map4D
     * @param zoom mức thu phóng mới
     */
    public static MFCameraUpdate newCoordinateZoom(@NonNull MFLocationCoordinate coord, double zoom) {
        // Clamping first keeps a negative zoom from being read as "keep current": -2 becomes 0.
        zoom = MathUtils.clamp(zoom, MapConstants.MINIMUM_ZOOM, MapConstants.MAXIMUM_ZOOM);
        return new CameraPositionUpdate(coord, zoom, -1, -1);
    }

    /**
     * Trả về một dịch chuyển của máy ảo để thay đổi mức thu phóng hiện tại bằng cách tăng thu phóng 1, tập trung vào pixel không thay đổi
     */
    public static MFCameraUpdate zoomIn() {
        // The step of +1 is applied to the zoom current at apply time, capped at 22.
        return new CameraZoomUpdate(CameraZoomUpdate.Type.ZOOM_IN);
    }

    /**
     * Trả về một dịch chuyển của máy ảo để thay đổi mức thu phóng hiện tại bằng cách giảm thu phóng 1, tập trung vào pixel không thay đổi
     */
    public static MFCameraUpdate zoomOut() {
        // The step of -1 is applied to the zoom current at apply time, with a floor of 0.
        return new CameraZoomUpdate(CameraZoomUpdate.Type.ZOOM_OUT);
    }

    /**
     * Trả về một dịch chuyển máy ảo thay đổi mức thu phóng hiện tại để hiển thị mức thu phóng mới
     *
     * @param zoom mức thu phóng mới
     */
    public static MFCameraUpdate zoomTo(double zoom) {
        // The zoom is not clamped here; it is clamped to 0..22 when the position is built.
        return new CameraZoomUpdate(CameraZoomUpdate.Type.ZOOM_TO, zoom);
    }
}

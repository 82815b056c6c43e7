package vn.tormerel.map.camera;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.math.MathUtils;

import vn.tormerel.map.core.MapConstants;
import vn.tormerel.types.MFLocationCoordinate;

/**
 * Lớp ghi nhận vị trí của máy ảo trong khung nhìn bản đồ.
 * MFCameraPosition được sử dụng để xác định phạm vi hiển thị của bản đồ
 */
public final class MFCameraPosition implements Parcelable
{
    /**
     * This is private, so instances come only from the Builder or from CREATOR.
     */
    private MFCameraPosition(MFLocationCoordinate target, double zoom, double tilt, double bearing) {
        this.zoom = zoom;
        this.target = target;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    @Keep
    public MFLocationCoordinate getTarget() {
        return target;
    }

    @Keep
    public double getZoom() {
        return zoom;
    }

    @Keep
    public double getTilt() {
        return tilt;
    }

    @Keep
    public double getBearing() {
        return bearing;
    }

    public static final Creator<MFCameraPosition> CREATOR = new Creator<MFCameraPosition>()
    {
        @Override
        public MFCameraPosition createFromParcel(Parcel source) {
            // The fields must be read in the same order writeToParcel writes them: target, zoom,
            // tilt, bearing.
            MFLocationCoordinate target = source.readParcelable(MFLocationCoordinate.class.getClassLoader());
            double zoom = source.readDouble();
            double tilt = source.readDouble();
            double bearing = source.readDouble();
            return new MFCameraPosition(target, zoom, tilt, bearing);
        }

        @Override
        public MFCameraPosition[] newArray(int size) {
            return new MFCameraPosition[size];
        }
    };

    /**
     * Trả về vị trí trên bản đồ của máy ảo với tọa độ và độ thu phóng hiện tại
     *
     * @param target tọa độ vẽ lên MFMapView
     * @param zoom   độ thu phóng hiện tại
     * @deprecated Sử dụng fromCoordinateZoom(target, zoom) thay cho hàm này
     */
    @Deprecated
    public static final MFCameraPosition fromLatLngZoom(@NonNull MFLocationCoordinate target,
                                                        double zoom)
    {
        // Tilt and bearing are not set, so they keep the Builder default of -1.
        return new MFCameraPosition.Builder()
                .target(target)
                .zoom(zoom)
                .build();
    }

    /**
     * Trả về vị trí trên bản đồ của máy ảo với tọa độ và độ thu phóng hiện tại
     *
     * @param target tọa độ vẽ lên MFMapView
     * @param zoom   độ thu phóng hiện tại
     */
    public static final MFCameraPosition fromCoordinateZoom(@NonNull MFLocationCoordinate target,
                                                            double zoom) {
        // Tilt and bearing are not set, so they keep -1. Passed to
        // MFCameraUpdateFactory.newCameraPosition, these mean "keep current".
        return new MFCameraPosition.Builder()
                .target(target)
                .zoom(zoom)
                .build();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match the read order in CREATOR.createFromParcel.
        parcel.writeParcelable(target, i);
        parcel.writeDouble(zoom);
        parcel.writeDouble(tilt);
        parcel.writeDouble(bearing);
    }

    /**
     * Điểm tập trung trên Map4D
     */
    private MFLocationCoordinate target;

    /**
     * Độ thu phóng hiện tại (0 <= thu phóng <= 22)
     */
    private double zoom;

    /**
     * Góc nghiêng trên Map4D, tính bằng độ, từ phương vuông góc với mặt đất
     */
    private double tilt;

    /**
     * Hướng từ mặt đất của máy ảo trên Map4D, được đo bằng độ đồng hồ
     */
    private double bearing;

    /**
     * Lớp dùng để xây dựng đối tượng MFCameraPosition cần thiết
     */
    public static final class Builder
    {
        /**
         * Khởi tạo Builder với các giá trị mặc định
         */
        public Builder() {}

        /**
         * Values are copied raw without clamping, so -1 values stay as they are until a setter is
         * called.
         */
        public Builder(CameraPositionUpdate update) {
            if (update != null) {
                this.target = update.getTarget();
                this.zoom = update.getZoom();
                this.tilt = update.getTilt();
                this.bearing = update.getBearing();
            }
        }

        /**
         * Only zoom is copied; target stays null, and tilt and bearing stay -1.
         */
        public Builder(CameraZoomUpdate update) {
            if (update != null) {
                this.zoom = update.getZoom();
            }
        }

        public Builder(MFCameraPosition position) {
            if (position != null) {
                this.target = position.getTarget();
                this.zoom = position.getZoom();
                this.tilt = position.getTilt();
                this.bearing = position.getBearing();
            }
        }

        /**
         * Thiết lập giá trị tọa độ vẽ lên MFMapView cho MFCameraPosition
         *
         * @param target tọa độ vẽ lên MFMapView
         */
        public Builder target(@NonNull MFLocationCoordinate target) {
            // A null target is replaced by coordinate (0, 0), even though the parameter is marked
            // NonNull.
            this.target = target == null ? new MFLocationCoordinate(0, 0) : target;
            return this;
        }

        /**
         * Thiết lập độ thu phóng hiện tại cho MFCameraPosition
         *
         * @param zoom độ thu phóng hiện tại (0 <= zoom <= 22)
         */
        public Builder zoom(double zoom) {
            // Zoom is clamped to 0..22: 25 becomes 22 and -3 becomes 0.
            this.zoom = MathUtils.clamp(zoom, MapConstants.MINIMUM_ZOOM, MapConstants.MAXIMUM_ZOOM);
            return this;
        }

        /**
         * Thiết lập góc nghiêng cho MFCameraPosition tính bằng độ
         *
         * @param tilt góc nghiêng tính bằng độ, từ phương vuông góc với mặt đất
         */
        public Builder tilt(double tilt) {
            // Tilt is clamped to 0..60 degrees: 75 becomes 60.
            this.tilt = MathUtils.clamp(tilt, MapConstants.MIN_TILT, MapConstants.MAX_TILT);
            return this;
        }

        /**
         * Thiết lập hướng của máy ảo trên Map4D tính bằng độ
         *
         * @param bearing hướng của máy ảo trên Map4D, được đo bằng độ đồng hồ
         */
        public Builder bearing(double bearing) {
            // Bearing is brought into [0, 360) one full turn per pass: 725 becomes 5, and -90
            // becomes 270.
            while (bearing >= 360d) {
                bearing -= 360d;
            }
            while (bearing < 0d) {
                bearing += 360d;
            }
            this.bearing = bearing;
            return this;
        }

        public MFCameraPosition build() {
            // No checks are made here; fields whose setters were never called keep their defaults,
            // such as -1 or a null target.
            return new MFCameraPosition(target, zoom, tilt, bearing);
        }

        /**
         * Tọa độ vẽ lên MFMapView cho MFCameraPosition
         */
        private MFLocationCoordinate target = null;

        /**
         * Độ thu phóng hiện tại (0 <= thu phóng <= 22)
         */
        private double zoom = -1;

        /**
         * Góc nghiêng trên Map4D tính bằng độ, từ phương vuông góc với mặt đất
         */
        private double tilt = -1;

        /**
         * Hướng từ mặt đất của máy ảo trên Map4D, được đo bằng độ đồng hồ
         */
        private double bearing = -1;
    }
}

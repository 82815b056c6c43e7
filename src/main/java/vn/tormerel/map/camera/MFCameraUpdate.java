package vn.tormerel.map.camera;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import vn.tormerel.map.core.Map4D;

/**
 * Giao diện xây dựng máy ảo
 *
 * @see MFCameraUpdateFactory Tạo đối tượng MFCameraUpdate mô phỏng dịch chuyển camera
 */
public interface MFCameraUpdate
{
    /**
     * Trả về dịch chuyển của máy ảo khi thay đổi vị trí hiển thị trên Map4D
     *
     * @param map4D bản đồ chính của ứng dụng{@link Map4D}
     * @return Đối tượng của máy ảo
     * @hide
     */
    @Nullable
    MFCameraPosition getCameraPosition(@NonNull Map4D map4D);
}

package vn.tormerel.map.core;

import androidx.annotation.NonNull;
import androidx.core.math.MathUtils;

/**
 * <p>Xác định các tùy chọn có thể định cấu hình cho MFTileArea.</p>
 */
public class MFTileAreaOptions {
  private MFCoordinateBounds bounds;
  private String mapUrl;
  private double minZoom;
  private double maxZoom;

  public MFTileAreaOptions() {
    this.bounds = MFCoordinateBounds.world();
    this.mapUrl = "";
    // An unset range is the whole range, 0 to 22.
    this.minZoom = 0;
    this.maxZoom = 22;
  }

  /**
   * @param bounds Xác định dải gạch của MFTileAreaOptions.
   * @return Tham chiếu đến cùng một đối tượng MFTileAreaOptions này để gắn các lệnh gọi xích.
   */
  @NonNull
  public MFTileAreaOptions bounds(@NonNull MFCoordinateBounds bounds) {
    this.bounds = bounds;
    return this;
  }

  /**
   * @param mapUrl Xác định mẫu url của MFTileAreaOptions.
   * @return Tham chiếu đến cùng một đối tượng MFTileAreaOptions này để gắn các lệnh gọi xích.
   */
  @NonNull
  public MFTileAreaOptions mapUrl(@NonNull String mapUrl) {
    this.mapUrl = mapUrl;
    return this;
  }

  /**
   * @param minZoom Xác định mức thu phóng tối thiểu để bắt đầu kiểm tra gạch.
   * @return Tham chiếu đến cùng một đối tượng MFTileAreaOptions này để gắn các lệnh gọi xích.
   */
  @NonNull
  public MFTileAreaOptions minZoom(double minZoom) {
    // Values outside 0..22 are clamped, e.g. 25 becomes 22 and -1 becomes 0. Order against maxZoom
    // is not checked here; MFTileArea swaps an inverted pair.
    this.minZoom = MathUtils.clamp(minZoom, 0.0, 22.0);
    return this;
  }

  /**
   * @param maxZoom Xác định mức thu phóng tối đa để bắt đầu kiểm tra gạch.
   * @return Tham chiếu đến cùng một đối tượng MFTileAreaOptions này để gắn các lệnh gọi xích.
   */
  @NonNull
  public MFTileAreaOptions maxZoom(double maxZoom) {
    // Clamped to 0..22 like minZoom. Setting only maxZoom(10) leaves minZoom at 0, a 0 to 10 range.
    this.maxZoom = MathUtils.clamp(maxZoom, 0.0, 22.0);
    return this;
  }

  /**
   * Trả về bounds tilearea của MFTileAreaOptions.
   *
   * @return The bounds.
   */
  public MFCoordinateBounds getBounds() {
    return bounds;
  }

  /**
   * Trả về mẫu url của MFTileAreaOptions.
   *
   * @return The mẫu url.
   */
  public String getMapUrl() {
    return mapUrl;
  }

  /**
   * Trả về mức thu phóng tối thiểu để bắt đầu kiểm tra gạch.
   *
   * @return The min zoom.
   */
  public double getMinZoom() {
    return minZoom;
  }

  /**
   * Trả về mức thu phóng tối đa để bắt đầu kiểm tra gạch.
   *
   * @return The max zoom.
   */
  public double getMaxZoom() {
    return maxZoom;
  }
}

package vn.tormerel.map.core;

import androidx.annotation.NonNull;

import vn.tormerel.map.annotations.TileAreaDelegate;

/**
 * <p>TileArea là một lớp phủ định nghĩa vùng lát gạch của bản đồ.</p>
 *
 * @see MFTileAreaOptions
 */
public class MFTileArea {
  /**
   * -1 marks a tile area not registered with a map; TileAreaManager ignores updates and removals
   * while it holds -1.
   */
  private long id;
  private MFCoordinateBounds bounds;
  private String mapUrl;
  private double minZoom;
  private double maxZoom;
  private TileAreaDelegate tileAreaDelegate;

  public MFTileArea(@NonNull MFTileAreaOptions tileAreaOptions, @NonNull TileAreaDelegate tileAreaDelegate) {
    this.tileAreaDelegate = tileAreaDelegate;
    this.id = -1;
    this.bounds = tileAreaOptions.getBounds();
    this.mapUrl = tileAreaOptions.getMapUrl();
    this.minZoom = tileAreaOptions.getMinZoom();
    this.maxZoom = tileAreaOptions.getMaxZoom();
    // An inverted range is swapped, e.g. min 22, max 0 become min 0, max 22.
    if (this.minZoom > this.maxZoom) {
      double minZoom = this.minZoom;
      this.minZoom = this.maxZoom;
      this.maxZoom = minZoom;
    }
  }

  /**
   * Trả về vùng giáp ranh của MFTileArea.
   *
   * @return The bounds.
   */
  public MFCoordinateBounds getBounds() {
    return bounds;
  }

  /**
   * Trả về mẫu url của MFTileArea.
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

  public void setMapUrl(@NonNull String mapUrl) {
    this.mapUrl = mapUrl;
    // Null once remove() has run, so later changes are stored but not pushed to the map.
    if (tileAreaDelegate != null) {
      tileAreaDelegate.updateTileArea(this);
    }
  }

  public void setBounds(@NonNull MFCoordinateBounds bounds) {
    this.bounds = bounds;
    if (tileAreaDelegate != null) {
      tileAreaDelegate.updateTileArea(this);
    }
  }

  /**
   * Xoá MFTileArea khỏi bản đồ.
   */
  public void remove() {
    // Clearing the delegate makes a second remove() a no-op.
    if (tileAreaDelegate != null) {
      tileAreaDelegate.removeTileArea(this);
      tileAreaDelegate = null;
      id = -1;
    }
  }

  void setId(long id) {
    this.id = id;
  }

  long getId() {
    return id;
  }
}

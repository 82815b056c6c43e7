package vn.tormerel.map.overlays;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import vn.tormerel.map.core.MFCoordinateBounds;

/**
 * Unlike tile overlays, this also carries bounds, a map url and an override flag, all fixed at
 * construction since they have no setters.
 */
public class MFGroundOverlay extends MFLayerOverlay{

    private MFGroundProvider groundProvider;
    private MFCoordinateBounds bounds;
    private String mapUrl;
    private boolean override;
    private boolean visible;
    private double zIndex;

    /**
     * Reads every value from the options once; later edits to the options do not affect this
     * overlay.
     */
    public MFGroundOverlay(@NonNull MFGroundOverlayOptions groundOverlayOptions,
                           @NonNull LayerOverlayDelegate layerOverlayDelegate) {
        super(layerOverlayDelegate);
        groundProvider = groundOverlayOptions.getGroundProvider();
        bounds = groundOverlayOptions.getBounds();
        mapUrl = groundOverlayOptions.getMapUrl();
        override = groundOverlayOptions.isOverride();
        visible = groundOverlayOptions.isVisible();
        zIndex = groundOverlayOptions.getZIndex();
    }

    /**
     * Get tile url.
     *
     * @param x Tile x.
     * @param y Tile y.
     * @param zoom Tile zoom.
     * @param _3dMode Switch to 3d mode size.
     * @return Tile url string
     */
    @Keep
    public String getTileUrl(int x, int y, int zoom, boolean _3dMode) {
        // No provider means every tile url is null.
        if (groundProvider != null) {
            return groundProvider.getTile(x,y,zoom,_3dMode);
        }
        return null;
    }

    /**
     * Get the bounds of this ground overlay.
     *
     * @return The bounds.
     */
    @Keep
    public MFCoordinateBounds getBounds() {
        return bounds;
    }

    /**
     * Get map url for baseMap.
     *
     * @return Indicates map url
     */
    @Keep
    public String getMapUrl() {
        return mapUrl;
    }

    /**
     * Get the override flag of this ground overlay.
     *
     * @return The override trigger.
     */
    @Keep
    public boolean isOverride() {
        return override;
    }

    /**
     * Returns true if this ground overlay is visible and false if it is hidden. The default value is true.
     *
     * @return Indicates whether this ground overlay is visible or not.
     */
    @Keep
    public boolean isVisible() {
        return visible;
    }

    /**
     * Get z-index.
     *
     * @return Indicates z-index value.
     */
    @Keep
    public double getZIndex(){
        return zIndex;
    }

    /**
     * Sets the ground overlays to be visible or not.
     *
     * @param visible Visible flags.
     */
    public void setVisible(boolean visible) {
        // Check equal value
        if (this.visible == visible) return;
        // Keep value
        this.visible = visible;
        // Update map-engine
        LayerOverlayDelegate layerOverlayDelegate = getLayerOverlayDelegate();
        // Equal values return early above, so the delegate is called only on a real change. After
        // remove the flag still updates locally.
        if (layerOverlayDelegate != null) {
            layerOverlayDelegate.setGroundOverlayVisible(getId(), this.visible);
        }
    }

    /**
     * Update z-index.
     *
     * @param zIndex The z-index value.
     */
    public void setZIndex(double zIndex) {
        // Check equal value
        if (this.zIndex == zIndex) return;
        // Keep value
        this.zIndex = zIndex;
        // Update map-engine
        LayerOverlayDelegate layerOverlayDelegate = getLayerOverlayDelegate();
        // The early return uses ==, so NaN never equals itself and setting NaN always reaches the
        // delegate. Both -0.0 and 0.0 count as equal and are skipped.
        if (layerOverlayDelegate != null) {
            layerOverlayDelegate.setGroundOverlayZIndex(getId(), this.zIndex);
        }
    }

}

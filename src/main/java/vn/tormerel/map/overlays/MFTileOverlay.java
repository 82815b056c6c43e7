package vn.tormerel.map.overlays;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

public class MFTileOverlay extends MFLayerOverlay {
    private MFTileProvider tileProvider;
    private boolean visible;
    private double zIndex;

    /**
     * Reads provider, visibility and z-index once; later edits to the options do not affect this
     * overlay.
     */
    public MFTileOverlay(@NonNull MFTileOverlayOptions tileOverlayOptions,
                         @NonNull LayerOverlayDelegate layerOverlayDelegate) {
        super(layerOverlayDelegate);
        tileProvider = tileOverlayOptions.getTileProvider();
        visible = tileOverlayOptions.isVisible();
        zIndex = tileOverlayOptions.getZIndex();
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
        // Without a provider every tile url is null.
        if (tileProvider != null) {
            return tileProvider.getTile(x,y,zoom,_3dMode);
        }
        return null;
    }

    /**
     * Returns true if this tile overlay is visible and false if it is hidden. The default value is true.
     *
     * @return Indicates whether this tile overlay is visible or not.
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
     * Sets the tile overlays to be visible or not.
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
        // Equal values return early above, so the delegate sees only real changes. After remove
        // the flag still updates locally.
        if (layerOverlayDelegate != null) {
            layerOverlayDelegate.setTileOverlayVisible(getId(), this.visible);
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
        // The early return uses ==, so NaN is never skipped and always reaches the delegate; -0.0
        // and 0.0 count as equal.
        if (layerOverlayDelegate != null) {
            layerOverlayDelegate.setTileOverlayZIndex(getId(), this.zIndex);
        }
    }
}

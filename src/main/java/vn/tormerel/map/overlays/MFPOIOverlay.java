package vn.tormerel.map.overlays;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.List;

/**
 * A POI overlay class.
 */
public class MFPOIOverlay extends MFLayerOverlay {
    private MFPOIProvider poiProvider;
    private final String prefixId;
    private boolean visible;

    /**
     * Create the POI overlay instance for a map view.
     *
     * @param poiOverlayOptions The instance for POI overlay options.
     * @param layerOverlayDelegate The layer overlay delegate instance.
     */
    public MFPOIOverlay(@NonNull MFPOIOverlayOptions poiOverlayOptions,
                        @NonNull LayerOverlayDelegate layerOverlayDelegate) {
        // Values are copied from the options once; later edits to the options do not reach this
        // overlay.
        super(layerOverlayDelegate);
        poiProvider = poiOverlayOptions.getPoiProvider();
        prefixId = poiOverlayOptions.getPrefixId();
        visible = poiOverlayOptions.isVisible();
    }

    /**
     * Get POI url for tile.
     *
     * @param x Tile x.
     * @param y Tile y.
     * @param zoom Tile zoom.
     * @param _3dMode Switch to 3d mode size.
     * @return POI url string.
     */
    @Keep
    public String getTileUrl(int x, int y, int zoom, boolean _3dMode) {
        // Without a provider every tile url is null.
        if (poiProvider != null) {
            return poiProvider.getTile(x,y,zoom,_3dMode);
        }
        return null;
    }

    /**
     * Parse the data into POI information.
     *
     * @param data Data content.
     * @return List of POI information.
     */
    @Keep
    public List<MFPOIData> parserData(String data) {
        // Returns null, not an empty list, when no provider is set.
        if (poiProvider != null) {
            return poiProvider.parserData(data);
        }
        return null;
    }

    /**
     * Get the identity prefix.
     *
     * @return identity prefix.
     */
    @Keep
    public String getPrefixId() {
        return prefixId;
    }

    /**
     * Returns true if this POIs is visible and false if it is hidden. The default value is true.
     *
     * @return boolean flags.
     */
    @Keep
    public boolean isVisible() {
        return visible;
    }

    /**
     * Sets whether this poi overlay is visible.
     *
     * @param visible Flags.
     */
    public void setVisible(boolean visible) {
        // Check equal value
        if (this.visible == visible) return;
        // Keep value
        this.visible = visible;
        // Update map-engine
        LayerOverlayDelegate layerOverlayDelegate = getLayerOverlayDelegate();
        // The local flag is already set, so after remove (delegate null) it still changes but the
        // map is not told.
        if (layerOverlayDelegate != null) {
            layerOverlayDelegate.setPOIOverlayVisible(getId(), this.visible);
        }
    }
}

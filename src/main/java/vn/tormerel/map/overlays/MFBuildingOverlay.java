package vn.tormerel.map.overlays;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.List;

/**
 * A building overlay class.
 */
public class MFBuildingOverlay extends MFLayerOverlay {
    private MFBuildingProvider buildingProvider;
    private final String prefixId;
    private boolean visible;

    /**
     * Values are copied from the options once, so later changes to the options object do not reach
     * this overlay.
     */
    public MFBuildingOverlay(@NonNull MFBuildingOverlayOptions buildingOverlayOptions,
                             @NonNull LayerOverlayDelegate layerOverlayDelegate) {
        super(layerOverlayDelegate);
        buildingProvider = buildingOverlayOptions.getBuildingProvider();
        prefixId = buildingOverlayOptions.getPrefixId();
        visible = buildingOverlayOptions.isVisible();
    }

    /**
     * Get building url for tile.
     *
     * @param x Tile x.
     * @param y Tile y.
     * @param zoom Tile zoom.
     * @return Building url string.
     */
    @Keep
    public String getBuildingUrl(int x, int y, int zoom) {
        // With no provider every tile yields null rather than an exception.
        if (buildingProvider != null) {
            return buildingProvider.getTile(x,y,zoom);
        }
        return null;
    }

    /**
     * Parse the data into building information.
     *
     * @param data Data content.
     * @return List of building information.
     */
    @Keep
    public List<MFBuildingData> parserData(String data) {
        // Returns null, not an empty list, when no provider is set; callers must tell the two
        // apart.
        if (buildingProvider != null) {
            return buildingProvider.parserData(data);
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
     * Returns true if this buildings is visible and false if it is hidden. The default value is true.
     *
     * @return boolean flags.
     */
    @Keep
    public boolean isVisible() {
        return visible;
    }

    /**
     * Sets whether this building overlay is visible.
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
        // The local flag is already updated, so after remove (delegate null) the value still
        // changes but the map is not told.
        if (layerOverlayDelegate != null) {
            layerOverlayDelegate.setBuildingOverlayVisible(getId(), this.visible);
        }
    }

}

package vn.tormerel.map.overlays;

import androidx.annotation.NonNull;

/**
 * Overlays hold one of these and forward removal, cache clearing and visibility or z-index changes
 * to it, keyed by their id. That id is -1 before one is assigned and after remove. Building and
 * POI overlays have a visibility setter only, with no z-index setter.
 */
public interface LayerOverlayDelegate {

    /**
     * Add a layer overlay to map.
     *
     * @param overlay A layer overlay.
     */
    void addLayerOverlay(@NonNull MFLayerOverlay overlay);

    /**
     * Remove a layer overlay from map.
     *
     * @param overlay A layer overlay.
     */
    void removeLayerOverlay(@NonNull MFLayerOverlay overlay);

    /**
     * Clear layer overlay cache.
     *
     * @param overlay A layer overlay.
     */
    void clearLayerOverlayCache(@NonNull MFLayerOverlay overlay);

    /**
     * Change ground overlay visible.
     *
     * @param overlayId Overlay id.
     * @param visible Visible.
     */
    void setGroundOverlayVisible(long overlayId, boolean visible);

    /**
     * Change ground overlay z-index.
     *
     * @param overlayId Overlay id.
     * @param zIndex Number.
     */
    void setGroundOverlayZIndex(long overlayId, double zIndex);

    /**
     * Change tile overlay visible.
     *
     * @param overlayId Overlay id.
     * @param visible Visible.
     */
    void setTileOverlayVisible(long overlayId, boolean visible);

    /**
     * Change tile overlay z-index.
     *
     * @param overlayId Overlay id.
     * @param zIndex Number.
     */
    void setTileOverlayZIndex(long overlayId, double zIndex);

    /**
     * Change building overlay visible.
     *
     * @param overlayId Overlay id.
     * @param visible Visible.
     */
    void setBuildingOverlayVisible(long overlayId, boolean visible);

    /**
     * Change POI overlay visible.
     *
     * @param overlayId Overlay id.
     * @param visible Visible.
     */
    void setPOIOverlayVisible(long overlayId, boolean visible);
}

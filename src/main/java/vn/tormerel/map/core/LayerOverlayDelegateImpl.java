/*
 * Implements LayerOverlayDelegate by passing each call straight to LayerOverlayManager. Overlays
 * can then change their native state without holding the manager. All checks on ids and overlay
 * types happen in the manager; the methods here validate nothing and return nothing. Every method
 * is marked @UiThread for the main thread.
 */
package vn.tormerel.map.core;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import vn.tormerel.map.overlays.LayerOverlayDelegate;
import vn.tormerel.map.overlays.MFLayerOverlay;

/**
 * Thin adapter that forwards every layer overlay change to the one LayerOverlayManager given at
 * construction. It keeps no other state.
 */
class LayerOverlayDelegateImpl implements LayerOverlayDelegate {
    /**
     * Final and set once, so every call on one instance reaches the same manager.
     */
    private final LayerOverlayManager layerOverlayManager;

    LayerOverlayDelegateImpl(@NonNull LayerOverlayManager layerOverlayManager) {
        this.layerOverlayManager = layerOverlayManager;
    }

    @UiThread
    @Override
    public void addLayerOverlay(@NonNull MFLayerOverlay overlay) {
        // The manager drops an overlay of a type it does not know, and raises no error.
        layerOverlayManager.addOverlay(overlay);
    }

    @UiThread
    @Override
    public void removeLayerOverlay(@NonNull MFLayerOverlay overlay) {
        layerOverlayManager.removeOverlay(overlay);
    }

    @UiThread
    @Override
    public void clearLayerOverlayCache(@NonNull MFLayerOverlay overlay) {
        // A ground overlay reaches the manager, but the call ends there with no effect.
        layerOverlayManager.clearOverlayCache(overlay);
    }

    @UiThread
    @Override
    public void setGroundOverlayVisible(long overlayId, boolean visible) {
        layerOverlayManager.setGroundOverlayVisible(overlayId, visible);
    }

    @UiThread
    @Override
    public void setGroundOverlayZIndex(long overlayId, double zIndex) {
        layerOverlayManager.setGroundOverlayZIndex(overlayId, zIndex);
    }

    @UiThread
    @Override
    public void setTileOverlayVisible(long overlayId, boolean visible) {
        layerOverlayManager.setTileOverlayVisible(overlayId, visible);
    }

    @UiThread
    @Override
    public void setTileOverlayZIndex(long overlayId, double zIndex) {
        layerOverlayManager.setTileOverlayZIndex(overlayId, zIndex);
    }

    @UiThread
    @Override
    public void setBuildingOverlayVisible(long overlayId, boolean visible) {
        layerOverlayManager.setBuildingOverlayVisible(overlayId, visible);
    }

    @UiThread
    @Override
    public void setPOIOverlayVisible(long overlayId, boolean visible) {
        layerOverlayManager.setPOIOverlayVisible(overlayId, visible);
    }
}

package vn.tormerel.map.overlays;

import androidx.annotation.NonNull;

/**
 * This class represents a layer overlay.
 */
public class MFLayerOverlay {
    /**
     * The id is -1 until setId is called and returns to -1 after remove; subclasses send it to the
     * delegate.
     */
    private long id;
    private LayerOverlayDelegate layerOverlayDelegate;

    /**
     * Package-private, so only overlays in this package can extend it.
     */
    MFLayerOverlay(@NonNull LayerOverlayDelegate layerOverlayDelegate) {
        id = -1;
        this.layerOverlayDelegate = layerOverlayDelegate;
    }

    /**
     * Get the ID that identifies this layer overlay.
     *
     * @return Overlay identity.
     */
    public long getId() {
        return id;
    }

    /**
     * Set id for ID to identify this layer overlay.
     *
     * @param id Overlay identity.
     */
    public void setId(long id) {this.id = id;}

    /**
     * Removes this layer overlay from the map and detaches it from its delegate.
     */
    public void remove() {
        // Acts once: the delegate is dropped afterwards, so a second remove, clearTileCache and
        // subclass setters all skip the map.
        if (layerOverlayDelegate != null) {
            layerOverlayDelegate.removeLayerOverlay(this);
            layerOverlayDelegate = null;
            id = -1;
        }
    }

    /**
     * Clears the cached tiles of this layer overlay.
     */
    public void clearTileCache() {
        if (layerOverlayDelegate != null) {
            layerOverlayDelegate.clearLayerOverlayCache(this);
        }
    }

    /**
     * Get layer overlay delegate.
     *
     * @return The instance.
     */
    protected LayerOverlayDelegate getLayerOverlayDelegate() { return layerOverlayDelegate; }
}

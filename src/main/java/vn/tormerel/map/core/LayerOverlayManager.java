/*
 * Sends each layer overlay, by its runtime type, to the matching add, remove or cache-clear call
 * on MapNative. It keeps a LongSparseArray of the overlays it added. That registry is the gate: an
 * overlay not added through addOverlay, or already removed, causes no native call. The id-based
 * setters check only that the id is registered, not the overlay's type.
 */
package vn.tormerel.map.core;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;

import vn.tormerel.map.overlays.MFBuildingOverlay;
import vn.tormerel.map.overlays.MFGroundOverlay;
import vn.tormerel.map.overlays.MFLayerOverlay;
import vn.tormerel.map.overlays.MFPOIOverlay;
import vn.tormerel.map.overlays.MFTileOverlay;

/**
 * Mirrors every layer overlay handed to mapNative in a registry keyed by its id. Removal, cache
 * clearing and the setters reach mapNative only when the id is in that registry; -1 means "no id"
 * and is always ignored.
 */
class LayerOverlayManager {
    private final MapNative mapNative;
    /**
     * Keyed by the id set on the overlay during the add call. It holds strong references until
     * removeOverlay.
     */
    private final LongSparseArray<MFLayerOverlay> layerOverlays;

    LayerOverlayManager(@NonNull MapNative mapNative) {
        this.mapNative = mapNative;
        this.layerOverlays = new LongSparseArray<>();
    }

    /**
     * mapNative sets the overlay's id in the add call of its kind, so the overlay is registered
     * after that call.
     */
    void addOverlay(@NonNull MFLayerOverlay overlay) {
        if (overlay instanceof MFTileOverlay) {
            mapNative.addTileOverlay((MFTileOverlay) overlay);
        } else if (overlay instanceof MFBuildingOverlay) {
            mapNative.addBuildingOverlay((MFBuildingOverlay) overlay);
        } else if (overlay instanceof MFGroundOverlay) {
            mapNative.addGroundOverlay((MFGroundOverlay) overlay);
        } else if (overlay instanceof MFPOIOverlay) {
            mapNative.addPOIOverlay((MFPOIOverlay) overlay);
        } else {
            // Any other MFLayerOverlay subtype is neither sent to mapNative nor registered.
            return;
        }
        // append is LongSparseArray's fast path for keys in ascending order. It still works for
        // any key, and it replaces an entry that already has the same id.
        layerOverlays.append(overlay.getId(), overlay);
    }

    /**
     * Unknown ids are ignored. Otherwise mapNative drops the overlay before the registry does.
     */
    void removeOverlay(@NonNull MFLayerOverlay overlay) {
        long id = overlay.getId();
        // indexOfKey is negative when the key is absent, so removing the same overlay a second
        // time returns here.
        if (id == -1 || layerOverlays.indexOfKey(id) < 0) return;

        if (overlay instanceof MFTileOverlay) {
            mapNative.removeTileOverlay(id);
        } else if (overlay instanceof MFBuildingOverlay) {
            mapNative.removeBuildingOverlay(id);
        } else if (overlay instanceof MFGroundOverlay) {
            mapNative.removeGroundOverlay(id);
        } else if (overlay instanceof MFPOIOverlay) {
            mapNative.removePOIOverlay(id);
        }
        // Runs even when no branch matched, so a registered id always leaves the registry.
        layerOverlays.remove(id);
    }

    /**
     * Ground overlays have no cache call in mapNative, so they are left alone.
     */
    void clearOverlayCache(@NonNull MFLayerOverlay overlay) {
        long id = overlay.getId();
        if (id == -1 || layerOverlays.indexOfKey(id) < 0) return;

        if (overlay instanceof MFTileOverlay) {
            mapNative.clearTileOverlayCache(id);
        } else if (overlay instanceof MFBuildingOverlay) {
            mapNative.clearBuildingOverlayCache(id);
        } else if (overlay instanceof MFPOIOverlay) {
            mapNative.clearPOIOverlayCache(id);
        }
    }

    /**
     * Every setter has the same guard: an unregistered id or -1 returns before any native call, so
     * changing a removed overlay does nothing.
     */
    void setGroundOverlayVisible(long id, boolean visible) {
        if (id == -1 || layerOverlays.indexOfKey(id) < 0) return;
        mapNative.setGroundOverlayVisible(id, visible);
    }

    void setGroundOverlayZIndex(long id, double zIndex) {
        if (id == -1 || layerOverlays.indexOfKey(id) < 0) return;
        mapNative.setGroundOverlayZIndex(id, zIndex);
    }

    void setTileOverlayVisible(long id, boolean visible) {
        if (id == -1 || layerOverlays.indexOfKey(id) < 0) return;
        mapNative.setTileOverlayVisible(id, visible);
    }

    void setTileOverlayZIndex(long id, double zIndex) {
        if (id == -1 || layerOverlays.indexOfKey(id) < 0) return;
        mapNative.setTileOverlayZIndex(id, zIndex);
    }

    void setBuildingOverlayVisible(long id, boolean visible) {
        if (id == -1 || layerOverlays.indexOfKey(id) < 0) return;
        mapNative.setBuildingOverlayVisible(id, visible);
    }

    void setPOIOverlayVisible(long id, boolean visible) {
        if (id == -1 || layerOverlays.indexOfKey(id) < 0) return;
        mapNative.setPOIOverlayVisible(id, visible);
    }
}

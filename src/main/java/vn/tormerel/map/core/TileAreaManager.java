/*
 * Keeps a registry of tile areas keyed by id next to the native map, and passes updates and
 * removals to the native side only for areas still registered.
 */
package vn.tormerel.map.core;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;

class TileAreaManager {
  private final MapNative mapNative;
  private final LongSparseArray<MFTileArea> tileAreas;

  TileAreaManager(@NonNull MapNative mapNative) {
    this.mapNative = mapNative;
    this.tileAreas = new LongSparseArray<>();
  }

  void addTileArea(@NonNull MFTileArea tileArea) {
    mapNative.addTileArea(tileArea);
    // The key is read only after mapNative.addTileArea returns.
    tileAreas.append(tileArea.getId(), tileArea);
  }

  void updateTileArea(@NonNull MFTileArea tileArea) {
    if (tileArea.getId() == -1 || tileAreas.indexOfKey(tileArea.getId()) < 0) {
      return;
    }
    mapNative.updateTileArea(tileArea);
  }

  void removeTileArea(@NonNull MFTileArea tileArea) {
    if (tileArea.getId() == -1 || tileAreas.indexOfKey(tileArea.getId()) < 0) {
      return;
    }
    mapNative.removeTileArea(tileArea.getId());
    tileAreas.remove(tileArea.getId());
    // With the id reset to -1, later update or remove calls for this area return early.
    tileArea.setId(-1);
  }
}

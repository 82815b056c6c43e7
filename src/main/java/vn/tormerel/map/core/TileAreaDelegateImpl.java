/*
 * Passes each tile area update and removal callback unchanged to the TileAreaManager it was built
 * with, so MFTileArea setters and remove() reach the manager.
 */
package vn.tormerel.map.core;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import vn.tormerel.map.annotations.TileAreaDelegate;

public class TileAreaDelegateImpl implements TileAreaDelegate {
  private final TileAreaManager tileAreaManager;

  TileAreaDelegateImpl(@NonNull TileAreaManager tileAreaManager) {
    this.tileAreaManager = tileAreaManager;
  }

  @UiThread
  @Override
  public void updateTileArea(@NonNull MFTileArea tileArea) {
    tileAreaManager.updateTileArea(tileArea);
  }

  @UiThread
  @Override
  public void removeTileArea(@NonNull MFTileArea tileArea) {
    // The manager ignores areas whose id is -1 or unregistered, so a repeated removal does
    // nothing.
    tileAreaManager.removeTileArea(tileArea);
  }
}

/*
 * Callback contract a tile area uses to report its own changes and removal.
 */
package vn.tormerel.map.annotations;

import androidx.annotation.NonNull;

import vn.tormerel.map.core.MFTileArea;

public interface TileAreaDelegate {
    void updateTileArea(@NonNull MFTileArea tileArea);

    void removeTileArea(@NonNull MFTileArea tileArea);
}

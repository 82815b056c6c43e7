/*
 * Its single method maps tile x, y, zoom and the 3D flag to a url string.
 */
package vn.tormerel.map.overlays;

/**
 * Provides the url of each tile of an MFTileOverlay.
 */
public interface MFTileProvider {
    String getTile(int x, int y, int zoom, boolean _3dMode);
}

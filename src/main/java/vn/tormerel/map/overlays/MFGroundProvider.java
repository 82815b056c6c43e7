/*
 * One method maps tile x, y, zoom and the 3D flag to a url.
 */
package vn.tormerel.map.overlays;

/**
 * Provides the url of each tile of an MFGroundOverlay.
 */
public interface MFGroundProvider {
    String getTile(int x, int y, int zoom, boolean _3dMode);
}

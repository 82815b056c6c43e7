/*
 * Adapts the tile provider interface by forwarding each getTile call, with the same arguments, to
 * getTileUrl.
 */
package vn.tormerel.map.overlays;

/**
 * A MFTileProvider based on external urls.
 */
public abstract class MFUrlTileProvider implements MFTileProvider {

    @Override
    public String getTile(int x, int y, int zoom, boolean _3dMode) {
        return getTileUrl(x,y,zoom,_3dMode);
    }

    /**
     * The result is returned to the caller unchanged.
     */
    public abstract String getTileUrl(int x, int y, int zoom, boolean _3dMode);
}

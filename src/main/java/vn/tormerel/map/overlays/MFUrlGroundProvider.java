/*
 * Adapts the ground provider interface by forwarding each getTile call, with the same arguments,
 * to getGroundUrl.
 */
package vn.tormerel.map.overlays;

/**
 * A MFGroundProvider based on external urls.
 */
public abstract class MFUrlGroundProvider implements MFGroundProvider {

    @Override
    public String getTile(int x, int y, int zoom, boolean _3dMode) {
        return getGroundUrl(x,y,zoom,_3dMode);
    }

    /**
     * The result is returned to the caller unchanged.
     */
    public abstract String getGroundUrl(int x, int y, int zoom, boolean _3dMode);
}

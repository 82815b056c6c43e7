package vn.tormerel.map.overlays;

import androidx.annotation.NonNull;

/**
 * Builder defaults: no provider, visible, z-index 0. Setters return this for chaining; the last
 * call wins.
 */
public class MFTileOverlayOptions {
    private MFTileProvider tileProvider = null;
    private boolean visible = true;
    private double zIndex = 0;

    /**
     * Specifies a tile provider.
     *
     * @param tileProvider Tile provider.
     * @return This Builder object to allow for chaining of calls to builder methods.
     */
    public MFTileOverlayOptions tileProvider(@NonNull MFTileProvider tileProvider) {
        this.tileProvider = tileProvider;
        return this;
    }

    /**
     * Sets whether the tile overlay is visible.
     *
     * @param visible Visible flags.
     * @return This Builder object to allow for chaining of calls to builder methods.
     */
    public MFTileOverlayOptions visible(@NonNull boolean visible) {
        this.visible = visible;
        return this;
    }

    /**
     * Sets the z-index for the tile overlay.
     *
     * @param zIndex Number.
     * @return This Builder object to allow for chaining of calls to builder methods.
     */
    public MFTileOverlayOptions zIndex(@NonNull double zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    /**
     * Package-private, so only overlays in this package read the provider.
     */
    MFTileProvider getTileProvider() {
        return tileProvider;
    }

    public boolean isVisible() {
        return visible;
    }

    public double getZIndex() {
        return zIndex;
    }

}

package vn.tormerel.map.overlays;

import androidx.annotation.NonNull;

import vn.tormerel.map.core.MFCoordinateBounds;

/**
 * Defaults: no provider, world bounds, null map url, no override, visible, z-index 0.
 */
public class MFGroundOverlayOptions {
    private MFGroundProvider groundProvider = null;
    /**
     * Starts as MFCoordinateBounds.world() rather than null, so bounds stay non-null unless
     * bounds() is given null.
     */
    private MFCoordinateBounds bounds = MFCoordinateBounds.world();
    /**
     * Stays null unless mapUrl() is called; the overlay passes it through unchanged.
     */
    private String mapUrl = null;
    private boolean override = false;
    private boolean visible = true;
    private double zIndex = 0;

    /**
     * Specifies a ground provider used to get ground tile images.
     *
     * @param groundProvider A ground provider.
     * @return This Builder object to allow for chaining of calls to builder methods.
     */
    public MFGroundOverlayOptions groundProvider(@NonNull MFGroundProvider groundProvider) {
        this.groundProvider = groundProvider;
        return this;
    }

    /**
     * Sets the bounds of the ground overlay.
     *
     * @param bounds Bounds of the overlay.
     * @return This Builder object to allow for chaining of calls to builder methods.
     */
    public MFGroundOverlayOptions bounds(@NonNull MFCoordinateBounds bounds) {
        this.bounds = bounds;
        return this;
    }

    /**
     * Sets the override flag of the ground overlay.
     *
     * @param override Flags.
     * @return This Builder object to allow for chaining of calls to builder methods.
     */
    public MFGroundOverlayOptions override(@NonNull boolean override) {
        this.override = override;
        return this;
    }

    /**
     * Specifies a map url for baseMap.
     *
     * @param mapUrl The map url.
     * @return This Builder object to allow for chaining of calls to builder methods.
     */
    public MFGroundOverlayOptions mapUrl(@NonNull String mapUrl) {
        this.mapUrl = mapUrl;
        return this;
    }

    /**
     * Sets whether the ground overlay is visible.
     *
     * @param visible Visible flags.
     * @return This Builder object to allow for chaining of calls to builder methods.
     */
    public MFGroundOverlayOptions visible(@NonNull boolean visible) {
        this.visible = visible;
        return this;
    }

    /**
     * Sets the z-index for the ground overlay.
     *
     * @param zIndex Number.
     * @return This Builder object to allow for chaining of calls to builder methods.
     */
    public MFGroundOverlayOptions zIndex(@NonNull double zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    /**
     * Package-private, so only overlays in this package read the provider.
     */
    MFGroundProvider getGroundProvider() {
        return groundProvider;
    }

    public MFCoordinateBounds getBounds() {
        return bounds;
    }

    public boolean isOverride() {
        return override;
    }

    public String getMapUrl() {
        return mapUrl;
    }

    public boolean isVisible() {
        return visible;
    }

    public double getZIndex() {
        return zIndex;
    }

}

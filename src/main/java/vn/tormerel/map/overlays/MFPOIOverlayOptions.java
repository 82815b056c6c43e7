package vn.tormerel.map.overlays;

import androidx.annotation.NonNull;

/**
 * Builder defaults: no provider, null prefix, visible. Setters return this for chaining; the last
 * call wins.
 */
public class MFPOIOverlayOptions {
    private MFPOIProvider poiProvider = null;
    private String prefixId;
    private boolean visible = true;

    /**
     * Specifies a POI provider.
     *
     * @param poiProvider Poi provider.
     * @return This Builder object to allow for chaining of calls to builder methods.
     */
    public MFPOIOverlayOptions poiProvider(@NonNull MFPOIProvider poiProvider) {
        this.poiProvider = poiProvider;
        return this;
    }

    /**
     * Specifies a map prefix identifier to get POI.
     *
     * @param prefixId The prefix identifier.
     * @return This Builder object to allow for chaining of calls to builder methods.
     */
    public MFPOIOverlayOptions prefixId(String prefixId) {
        this.prefixId = prefixId;
        return this;
    }

    /**
     * Sets whether the POI overlay is visible.
     *
     * @param visible Visible flags.
     * @return This Builder object to allow for chaining of calls to builder methods.
     */
    public MFPOIOverlayOptions visible(@NonNull boolean visible) {
        this.visible = visible;
        return this;
    }

    /**
     * Package-private, so only overlays in this package read the provider.
     */
    MFPOIProvider getPoiProvider() {
        return poiProvider;
    }

    public String getPrefixId() {
        return prefixId;
    }

    public boolean isVisible() {
        return visible;
    }
}

package vn.tormerel.map.overlays;

import androidx.annotation.NonNull;

/**
 * Builder defaults: no provider, null prefix, visible. Each setter returns this for chaining and
 * may be called repeatedly, the last value winning.
 */
public class MFBuildingOverlayOptions {
    private MFBuildingProvider buildingProvider = null;
    private String prefixId;
    private boolean visible = true;

    /**
     * Specifies a building provider.
     *
     * @param buildingProvider Building provider.
     * @return This Builder object to allow for chaining of calls to builder methods.
     */
    public MFBuildingOverlayOptions buildingProvider(@NonNull MFBuildingProvider buildingProvider) {
        this.buildingProvider = buildingProvider;
        return this;
    }

    /**
     * Specifies a map prefix identifier to get building.
     *
     * @param prefixId The prefix identifier.
     * @return This Builder object to allow for chaining of calls to builder methods.
     */
    public MFBuildingOverlayOptions prefixId(String prefixId) {
        this.prefixId = prefixId;
        return this;
    }

    /**
     * Sets whether the building overlay is visible.
     *
     * @param visible Visible flags.
     * @return This Builder object to allow for chaining of calls to builder methods.
     */
    public MFBuildingOverlayOptions visible(@NonNull boolean visible) {
        this.visible = visible;
        return this;
    }

    /**
     * Package-private, so only overlays in this package read the provider.
     */
    MFBuildingProvider getBuildingProvider() {
        return buildingProvider;
    }

    public String getPrefixId() {
        return prefixId;
    }

    public boolean isVisible() {
        return visible;
    }

}

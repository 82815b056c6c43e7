/*
 * Holds the map's four gesture enable flags, all true at construction, together with the
 * my-location button setting, which is not stored here but read from and written to the
 * my-location layer delegate. Each single setter changes one flag, while setAllGesturesEnabled
 * overwrites all four, so a later single setter changes only its own flag.
 */
package vn.tormerel.map.core;

import androidx.annotation.NonNull;

public final class MFUiSettings {
    private final MyLocationLayerDelegate myLocationLayerDelegate;
    private boolean zoomGesturesEnabled = true;
    private boolean scrollGesturesEnabled = true;
    private boolean rotateGesturesEnabled = true;
    private boolean tiltGesturesEnabled = true;

    /**
     * Package-private, so instances are built inside this package, such as the one Map4D receives
     * and hands out from getUiSettings.
     */
    MFUiSettings(@NonNull MyLocationLayerDelegate myLocationLayerDelegate) {
        this.myLocationLayerDelegate = myLocationLayerDelegate;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationLayerDelegate.isMyLocationButtonEnabled();
    }

    public boolean isZoomGesturesEnabled() {
        return zoomGesturesEnabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }

    public boolean isTiltGesturesEnabled() {
        return tiltGesturesEnabled;
    }

    public boolean isScrollGesturesEnabled() {
        return scrollGesturesEnabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationLayerDelegate.setMyLocationButtonEnabled(enabled);
    }

    public void setAllGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
        scrollGesturesEnabled = enabled;
        rotateGesturesEnabled = enabled;
        tiltGesturesEnabled = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
    }
}

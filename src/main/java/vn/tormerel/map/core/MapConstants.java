/*
 * Gathers the map's zoom and tilt limits, animation and gesture tuning values and the Bundle keys
 * for saved state; the private constructor keeps it from being instantiated.
 */
package vn.tormerel.map.core;

public final class MapConstants {
    // Base Settings
    public static final float MINIMUM_ZOOM = 0.0F;
    public static final float MAXIMUM_ZOOM = 22.0F;
    public static final float MINIMUM_ZOOM_3D = 17.0F;
    public static final float MIN_TILT = 0.0F;
    public static final float MAX_TILT = 60.0F;

    // Animation
    public static final long DEFAULT_ANIMATION_DURATION = 300;

    // Gestures
    public static final float SHOVE_PIXEL_CHANGE_FACTOR = 0.1F;
    /**
     * Works out to about 66.67.
     */
    public static final float FPS = 2000F / 30F;
    public static final long VELOCITY_THRESHOLD_IGNORE_FLING = 1000L;

    // Bundle key
    public static final String STATE_HAS_SAVED_STATE = "map4d_savedState";
    /**
     * Read and written by Map4D when saving and restoring its instance state.
     */
    public static final String STATE_CAMERA_POSITION = "map4d_cameraPosition";
    public static final String STATE_3D_MODE = "map4d_3dMode";

    private MapConstants() {
    }

}

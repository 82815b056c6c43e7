package vn.tormerel.map.core.location;

import androidx.annotation.NonNull;

/**
 * Reports the device heading to its listeners.
 */
public interface CompassEngine {

    /**
     * Adds a listener for heading and accuracy changes.
     *
     * @param compassListener The listener.
     */
    void addCompassListener(@NonNull CompassListener compassListener);

    /**
     * Removes a listener added before.
     *
     * @param compassListener The listener.
     */
    void removeCompassListener(@NonNull CompassListener compassListener);
}

package vn.tormerel.map.core.location;

/**
 * Receives the device heading and the compass accuracy from a CompassEngine.
 */
public interface CompassListener {

    /**
     * The device heading changed.
     *
     * @param userHeading Heading in degrees from 0 to 360, clockwise from north.
     */
    void onCompassChanged(float userHeading);

    /**
     * The compass accuracy changed.
     *
     * @param compassStatus One of the SensorManager.SENSOR_STATUS_* values.
     */
    void onCompassAccuracyChange(int compassStatus);
}

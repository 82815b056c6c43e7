/*
 * Computes a compass heading relative to the screen from Android sensors and passes it to the
 * registered CompassListeners. The sensors are chosen once in the constructor. Registration
 * follows the listener set, so the engine takes sensor events only while someone listens. Each
 * event updates rotationMatrix; getHeading remaps it for the display rotation and converts it to
 * degrees, then every listener is called in the order it was added. The arrays are reused across
 * events, so events must arrive on one thread; SensorManager delivers them on the main thread by
 * default.
 */
package vn.tormerel.map.core.location;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Turns sensor readings into a heading. It listens to the rotation-vector sensor, or to the
 * accelerometer and the magnetic field sensor where the device has no rotation vector, and only
 * while it has listeners.
 */
public class LocationComponentCompassEngine implements CompassEngine, SensorEventListener {
    private final WindowManager windowManager;
    private final SensorManager sensorManager;
    /**
     * A set, so a listener added again is held once.
     */
    private final Set<CompassListener> compassListeners = new LinkedHashSet<>();

    @Nullable
    private Sensor rotationVectorSensor;
    @Nullable
    private Sensor accelerometerSensor;
    @Nullable
    private Sensor magneticFieldSensor;

    /**
     * Working buffers reused for every event. Nine floats is the 3x3 matrix form that
     * SensorManager accepts.
     */
    private final float[] rotationMatrix = new float[9];
    private final float[] remappedMatrix = new float[9];
    private final float[] orientation = new float[3];
    /**
     * The latest accelerometer and magnetic readings. Each stays null until the first event of its
     * type arrives.
     */
    private float[] gravityValues;
    private float[] magneticValues;

    public LocationComponentCompassEngine(@NonNull WindowManager windowManager, @NonNull SensorManager sensorManager) {
        this.windowManager = windowManager;
        this.sensorManager = sensorManager;
        // The fallback sensors are looked up only when there is no rotation vector sensor, so on a
        // device that has one they stay null.
        rotationVectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (rotationVectorSensor == null) {
            accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            magneticFieldSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }
    }

    /**
     * The sensors are registered when the first listener is added.
     */
    @Override
    public void addCompassListener(@NonNull CompassListener compassListener) {
        // The check comes before the add, so sensors are registered once, when the set goes from
        // empty to non-empty. Adding a listener that is already present does not register again.
        if (compassListeners.isEmpty()) {
            registerSensorListeners();
        }
        compassListeners.add(compassListener);
    }

    /**
     * The sensors are unregistered when the last listener is removed.
     */
    @Override
    public void removeCompassListener(@NonNull CompassListener compassListener) {
        // Removing a listener that was never added still unregisters if the set is empty
        // afterwards.
        compassListeners.remove(compassListener);
        if (compassListeners.isEmpty()) {
            unregisterSensorListeners();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int type = event.sensor.getType();
        if (type == Sensor.TYPE_ROTATION_VECTOR) {
            // The rotation vector alone gives a full matrix, so every such event produces a
            // heading.
            SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        } else {
            if (type == Sensor.TYPE_ACCELEROMETER) {
                // The values are cloned because the system may reuse the event's values array
                // after this call.
                gravityValues = event.values.clone();
            } else if (type == Sensor.TYPE_MAGNETIC_FIELD) {
                magneticValues = event.values.clone();
            }
            // Both readings are needed, and a free fall gives no matrix.
            if (gravityValues == null || magneticValues == null
                    || !SensorManager.getRotationMatrix(rotationMatrix, null, gravityValues, magneticValues)) {
                return;
            }
        }
        // The heading is computed once per event, and every listener gets the same value.
        notifyCompassChanged(getHeading());
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // The accuracy is passed on unchanged, whichever sensor it came from.
        for (CompassListener compassListener : compassListeners) {
            compassListener.onCompassAccuracyChange(accuracy);
        }
    }

    /**
     * The rotation matrix is remapped for the display's rotation, so the heading is the one the
     * top of the screen points to. Example: an azimuth of -90 degrees gives 270.
     */
    private float getHeading() {
        int worldAxisForDeviceAxisX;
        int worldAxisForDeviceAxisY;
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                worldAxisForDeviceAxisX = SensorManager.AXIS_Y;
                worldAxisForDeviceAxisY = SensorManager.AXIS_MINUS_X;
                break;
            case Surface.ROTATION_180:
                worldAxisForDeviceAxisX = SensorManager.AXIS_MINUS_X;
                worldAxisForDeviceAxisY = SensorManager.AXIS_MINUS_Y;
                break;
            case Surface.ROTATION_270:
                worldAxisForDeviceAxisX = SensorManager.AXIS_MINUS_Y;
                worldAxisForDeviceAxisY = SensorManager.AXIS_X;
                break;
            case Surface.ROTATION_0:
            // Any other rotation value uses the ROTATION_0 mapping.
            default:
                worldAxisForDeviceAxisX = SensorManager.AXIS_X;
                worldAxisForDeviceAxisY = SensorManager.AXIS_Y;
                break;
        }
        SensorManager.remapCoordinateSystem(rotationMatrix, worldAxisForDeviceAxisX,
                worldAxisForDeviceAxisY, remappedMatrix);
        SensorManager.getOrientation(remappedMatrix, orientation);
        // orientation[0] is the azimuth in radians, from -π to π, so heading starts out between
        // -180 and 180.
        float heading = (float) Math.toDegrees(orientation[0]);
        // Adding 360 before the modulo turns negative headings positive and leaves the others
        // alone. For example, 45 gives 405 % 360 = 45.
        return (heading + 360) % 360;
    }

    private void notifyCompassChanged(float heading) {
        for (CompassListener compassListener : compassListeners) {
            compassListener.onCompassChanged(heading);
        }
    }

    private void registerSensorListeners() {
        // Only one path registers: the rotation vector, or whichever of the two fallback sensors
        // exists. With none of them, nothing registers and no heading is ever reported.
        if (rotationVectorSensor != null) {
            sensorManager.registerListener(this, rotationVectorSensor, SensorManager.SENSOR_DELAY_UI);
        } else {
            if (accelerometerSensor != null) {
                sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_UI);
            }
            if (magneticFieldSensor != null) {
                sensorManager.registerListener(this, magneticFieldSensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    private void unregisterSensorListeners() {
        // Unregisters this from every sensor at once. gravityValues and magneticValues keep their
        // last readings for the next registration.
        sensorManager.unregisterListener(this);
    }
}

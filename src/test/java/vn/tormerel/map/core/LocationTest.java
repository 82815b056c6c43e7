/*
 * Covers the my-location layer: the marker follows location fixes, the button moves the camera to
 * the fix unless its listener consumes the click, a tap on the marker reports the location, a
 * missing permission is requested, and the compass turns the marker against the map's bearing.
 * Fixes go in through the shadow LocationManager and headings as rotation vector events, with the
 * main looper run afterwards. showMap adds the rotation vector sensor before the base builds the
 * map, so the layer can find it.
 */
package vn.tormerel.map.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;

import vn.tormerel.map.R;
import vn.tormerel.map.annotations.MFMarker;
import vn.tormerel.map.camera.MFCameraPosition;
import vn.tormerel.map.camera.MFCameraUpdateFactory;
import vn.tormerel.types.MFLocationCoordinate;

public class LocationTest extends MapTestBase {
    /**
     * Looked up by id once the map is shown; its first child is the my-location button.
     */
    private MyLocationLayer layer;

    @Before
    @Override
    public void showMap() throws Exception {
        // The compass listens to the rotation vector where the device has one.
        sensorManager().addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        // The sensor has to be added before the map is built, or the layer would not find it.
        super.showMap();
        layer = mapView.findViewById(R.id.myLocationLayer);
    }

    @Test
    public void fixesMoveTheMarkerAndTheButtonAndTheMarkerLeadToThem() throws Exception {
        MFMarker marker = enable();
        assertTrue(marker.isVisible());
        locate(10.5, 106.25);
        assertEquals(10.5, marker.getPosition().getLatitude(), 1e-9);
        assertEquals(106.25, marker.getPosition().getLongitude(), 1e-9);
        assertEquals(106.25, map.getMyLocation().getLongitude(), 1e-9);

        final int[] buttonClicks = {0};
        map.setOnMyLocationButtonClickListener(new Map4D.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                buttonClicks[0]++;
                return false;
            }
        });
        layer.getChildAt(0).performClick();
        assertEquals(1, buttonClicks[0]);
        assertEquals(10.5, engine().target.getLatitude(), 1e-9);
        // The listener returned false, so the button moved the camera to the fix at zoom 17.
        assertEquals(17, engine().zoom, 1e-9);

        final Location[] clicked = new Location[1];
        map.setOnMyLocationClickListener(new Map4D.OnMyLocationClickListener() {
            @Override
            public void onMyLocationClick(Location location) {
                clicked[0] = location;
            }
        });
        // The camera now sits on the fix, so the view's centre is where the marker is drawn.
        tap(engine().width / 2f, engine().height / 2f);
        assertEquals(106.25, clicked[0].getLongitude(), 1e-9);
    }

    @Test
    public void theButtonHidesAndAConsumingListenerKeepsTheCamera() throws Exception {
        enable();
        locate(10.5, 106.25);
        View button = layer.getChildAt(0);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        // Turning the button off sets it to GONE, not just invisible.
        assertEquals(View.GONE, button.getVisibility());

        map.setOnMyLocationButtonClickListener(new Map4D.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                return true;
            }
        });
        button.performClick();
        // A listener that returns true consumes the click, so the camera target keeps latitude 0.
        assertEquals(0, engine().target.getLatitude(), 1e-9);
    }

    @Test
    public void withoutPermissionEnablingAsksForItAndShowsNoMarker() {
        map.setMyLocationEnabled(true);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Without the permission the fine-location request goes out, the marker stays hidden and
        // my location stays off.
        assertFalse(layer.getMyLocationMarker().isVisible());
        assertFalse(map.isMyLocationEnabled());
    }

    @Test
    public void theCompassTurnsTheMarkerRelativeToTheMapAfterMyLocationIsEnabledAgain() {
        enable();
        assertTrue(map.isMyLocationEnabled());
        map.setMyLocationEnabled(false);
        assertFalse(map.isMyLocationEnabled());
        map.setMyLocationEnabled(true);
        map.moveCamera(MFCameraUpdateFactory.newCameraPosition(new MFCameraPosition.Builder()
                .target(new MFLocationCoordinate(10.5, 106.25)).zoom(15).bearing(30).build()));
        // With bearing 30, a heading of 90 turns the marker to 90 - 30 = 60; the 600 ms lets the
        // turn finish.
        heading(90);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(60, layer.getMyLocationMarker().getRotation(), 0.5);

        // A reading dropped during a turn does not become the reference for the 1-degree filter.
        heading(120);
        heading(150);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The same heading again: had the dropped 150 become the reference, this one would fall
        // within 1 degree and be ignored; instead it is applied, giving 150 - 30 = 120.
        heading(150);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(120, layer.getMyLocationMarker().getRotation(), 0.5);
    }

    /**
     * A turn about the vertical axis that points the top of the device to the given heading.
     */
    private static void heading(double degrees) {
        // A rotation vector holds sin(θ/2) on each axis and cos(θ/2); only z is set, a turn about
        // the vertical axis, and the angle is negated because the vector turns counter-clockwise
        // while headings turn clockwise.
        float half = (float) Math.toRadians(-degrees / 2);
        sensorManager().sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR))
                .setValues(new float[]{0, 0, (float) Math.sin(half), (float) Math.cos(half)}).build());
    }

    private MFMarker enable() {
        // The permission is granted before enabling, so no request is made and the layer starts
        // listening.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        map.setMyLocationEnabled(true);
        return layer.getMyLocationMarker();
    }

    private void locate(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle();
    }

    private void tap(float x, float y) {
        long time = SystemClock.uptimeMillis();
        // The down and the up share one down time, 50 ms apart; the 400 ms after lets the tap be
        // confirmed as a single click.
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        idle();
    }

    private static ShadowSensorManager sensorManager() {
        // Static, so heading can send events without a test instance; it is taken from the
        // application, the same context the map uses.
        return shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
    }
}

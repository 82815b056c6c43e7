/*
 * Drives the camera through MFCameraUpdateFactory updates and checks the MFCameraPosition that
 * results, the order of listener events, how zoom, tilt and bearing are clamped or wrapped, and
 * how coordinate bounds are built and fitted. The xhdpi qualifier sets the density to 2, which the
 * bounds-padding check relies on when it halves the view's pixel size. assertCamera reads the
 * current position and compares all five values within 1e-9.
 */
package vn.tormerel.map.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.graphics.Point;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vn.tormerel.map.camera.MFCameraPosition;
import vn.tormerel.map.camera.MFCameraUpdateFactory;
import vn.tormerel.map.exceptions.InvalidCoordinateBoundsException;
import vn.tormerel.types.MFLocationCoordinate;

@Config(qualifiers = "xhdpi")
public class CameraTest extends MapTestBase {
    private static final MFLocationCoordinate HANOI = new MFLocationCoordinate(21.03, 105.85);
    private static final MFLocationCoordinate SAIGON = new MFLocationCoordinate(10.78, 106.70);

    private void assertCamera(MFLocationCoordinate target, double zoom, double tilt, double bearing) {
        MFCameraPosition camera = map.getCameraPosition();
        assertEquals(target.getLatitude(), camera.getTarget().getLatitude(), 1e-9);
        assertEquals(target.getLongitude(), camera.getTarget().getLongitude(), 1e-9);
        assertEquals(zoom, camera.getZoom(), 1e-9);
        assertEquals(tilt, camera.getTilt(), 1e-9);
        assertEquals(bearing, camera.getBearing(), 1e-9);
    }

    @Test
    public void everyUpdateMovesTheCameraAndTheListenersHearIt() {
        final List<String> events = new ArrayList<>();
        // Each listener appends to one list, so the assertion checks both which events came and
        // their order.
        map.setOnCameraMoveStartedListener(reason -> events.add("started " + reason));
        map.setOnCameraMoveListener(() -> events.add("move"));
        map.setOnCameraIdleListener(() -> events.add("idle"));
        map.moveCamera(MFCameraUpdateFactory.newCameraPosition(new MFCameraPosition.Builder()
                .target(HANOI).zoom(12).tilt(30).bearing(45).build()));
        // idle lets the queued listener calls run before the list is checked.
        idle();
        assertEquals(Arrays.asList("started 3", "move", "idle"), events);
        assertCamera(HANOI, 12, 30, 45);

        map.animateCamera(MFCameraUpdateFactory.newCoordinate(SAIGON));
        // animateCamera shows its final position at once, because it is checked here with no idle
        // in between.
        assertCamera(SAIGON, 12, 30, 45);
        map.moveCamera(MFCameraUpdateFactory.newCoordinateZoom(HANOI, 14));
        // newCoordinateZoom replaces only target and zoom, so tilt 30 and bearing 45 carry over.
        assertCamera(HANOI, 14, 30, 45);
        map.animateCamera(MFCameraUpdateFactory.zoomIn());
        // zoomIn adds one level (14 to 15), and zoomOut below takes it back to 14.
        assertCamera(HANOI, 15, 30, 45);
        map.moveCamera(MFCameraUpdateFactory.zoomOut());
        assertCamera(HANOI, 14, 30, 45);
        map.animateCamera(MFCameraUpdateFactory.zoomTo(9.5));
        assertCamera(HANOI, 9.5, 30, 45);

        MFCoordinateBounds bounds = new MFCoordinateBounds.Builder().include(HANOI).include(SAIGON).build();
        // The position computed for the bounds must match what the bounds update produces; fitting
        // resets tilt and bearing to 0.
        MFCameraPosition fit = map.getCameraPositionForBounds(bounds, 10);
        map.moveCamera(MFCameraUpdateFactory.newCoordinateBounds(bounds, 10));
        assertCamera(fit.getTarget(), fit.getZoom(), 0, 0);

        // The bounds are tall: they fill the height within the padding and centre across it, in
        // points of half a pixel.
        int left = 40, top = 10, right = 0, bottom = 30;
        map.animateCamera(MFCameraUpdateFactory.newCoordinateBounds(bounds, left, top, right, bottom));
        Point north = map.getProjection().pointForCoordinate(HANOI);
        Point south = map.getProjection().pointForCoordinate(SAIGON);
        assertEquals(top, north.y, 1);
        // The view's height halved gives its height in points, so Saigon sits 30 points above the
        // bottom edge.
        assertEquals(mapView.getHeight() / 2.0 - bottom, south.y, 1);
        // For example, a view 480 pixels wide is 240 points wide, so the usable span runs from 40
        // to 240 and its centre is 140.
        assertEquals((left + mapView.getWidth() / 2.0 - right) / 2.0, (north.x + south.x) / 2.0, 1);
    }

    @Test
    public void updatesKeepUnsetValuesClampAndNormalise() {
        map.moveCamera(MFCameraUpdateFactory.newCameraPosition(new MFCameraPosition.Builder()
                .target(HANOI).zoom(12).tilt(30).bearing(45).build()));
        // fromCoordinateZoom leaves tilt and bearing at -1: the current ones stay.
        map.moveCamera(MFCameraUpdateFactory.newCameraPosition(MFCameraPosition.fromCoordinateZoom(SAIGON, 10)));
        assertCamera(SAIGON, 10, 30, 45);
        // A negative zoom is clamped to 0, not read as "keep".
        map.moveCamera(MFCameraUpdateFactory.newCoordinateZoom(HANOI, -2));
        assertCamera(HANOI, 0, 30, 45);
        map.moveCamera(MFCameraUpdateFactory.newCameraPosition(new MFCameraPosition.Builder()
                .target(HANOI).zoom(25).tilt(75).bearing(-90).build()));
        // Zoom 25 clamps to 22, tilt 75 clamps to 60, and bearing -90 wraps to 270, since -90 +
        // 360 = 270.
        assertCamera(HANOI, 22, 60, 270);
        map.moveCamera(MFCameraUpdateFactory.newCameraPosition(new MFCameraPosition.Builder()
                .target(HANOI).zoom(22).tilt(0).bearing(720).build()));
        // A bearing of 720 wraps to 0, and a tilt of 0 is kept as 0 rather than read as "keep".
        assertCamera(HANOI, 22, 0, 0);

        // getCameraPosition(map) computes the result without moving the camera; zoomIn from 22
        // stays at 22.
        assertEquals(22, MFCameraUpdateFactory.zoomIn().getCameraPosition(map).getZoom(), 0);
        map.moveCamera(MFCameraUpdateFactory.zoomTo(-5));
        assertCamera(HANOI, 0, 0, 0);
        // At zoom 0, zoomOut stays at 0.
        assertEquals(0, MFCameraUpdateFactory.zoomOut().getCameraPosition(map).getZoom(), 0);
    }

    @Test
    public void boundsNeedTwoPoints() {
        // Builders holding zero and one point must both throw InvalidCoordinateBoundsException.
        for (int points = 0; points < 2; points++) {
            MFCoordinateBounds.Builder builder = new MFCoordinateBounds.Builder();
            for (int i = 0; i < points; i++) {
                builder.include(HANOI);
            }
            try {
                builder.build();
                fail("built from " + points);
            } catch (InvalidCoordinateBoundsException expected) {
            }
        }
        MFCoordinateBounds bounds = new MFCoordinateBounds.Builder()
                .include(new MFLocationCoordinate(10, 107)).include(new MFLocationCoordinate(21, 105)).build();
        // The corners mix the two points: the south-west takes latitude 10 from the first point
        // and longitude 105 from the second, and the north-east is built the same way from the
        // maxima.
        assertEquals(new MFLocationCoordinate(10, 105), bounds.getSouthWest());
        assertEquals(new MFLocationCoordinate(21, 107), bounds.getNorthEast());
    }
}

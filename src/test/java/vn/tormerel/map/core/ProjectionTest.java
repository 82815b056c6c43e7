/*
 * Checks conversion between coordinates and screen points at xhdpi density, using either the map's
 * current camera or a camera passed in. The camera target must land at the view's centre, and a
 * point-to-coordinate round trip must come back within a small tolerance.
 */
package vn.tormerel.map.core;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;

import org.junit.Test;
import org.robolectric.annotation.Config;

import vn.tormerel.map.camera.MFCameraPosition;
import vn.tormerel.map.camera.MFCameraUpdateFactory;
import vn.tormerel.types.MFLocationCoordinate;

/**
 * At density 2 the projection's points are half the surface pixels.
 */
@Config(qualifiers = "xhdpi")
public class ProjectionTest extends MapTestBase {
    private static void assertNear(MFLocationCoordinate expected, MFLocationCoordinate actual, double delta) {
        assertEquals(expected.getLatitude(), actual.getLatitude(), delta);
        assertEquals(expected.getLongitude(), actual.getLongitude(), delta);
    }

    @Test
    public void pointsAndCoordinatesConvertWithTheCurrentOrAGivenCamera() {
        MFLocationCoordinate hanoi = new MFLocationCoordinate(21.03, 105.85);
        map.moveCamera(MFCameraUpdateFactory.newCoordinateZoom(hanoi, 15));
        MFProjection projection = map.getProjection();
        Point centre = projection.pointForCoordinate(hanoi);
        // The target sits mid-surface and points are half the surface pixels, so the centre falls
        // at a quarter of the view size; a view 1080 pixels wide gives x of 270.
        assertEquals(mapView.getWidth() / 4.0, centre.x, 1);
        assertEquals(mapView.getHeight() / 4.0, centre.y, 1);
        // A Point holds whole numbers, so the round trip loses up to half a point, hence 1e-4
        // degrees.
        assertNear(hanoi, projection.coordinateForPoint(centre), 1e-4);

        MFCameraPosition saigon = MFCameraPosition.fromCoordinateZoom(new MFLocationCoordinate(10.78, 106.70), 12);
        MFLocationCoordinate place = new MFLocationCoordinate(10.80, 106.72);
        Point point = projection.pointForCoordinate(place, saigon);
        MFLocationCoordinate back = projection.coordinateForPoint(point, saigon);
        // At zoom 12 a point spans more ground than at 15, so the rounding costs more and the
        // tolerance widens to 5e-4.
        assertNear(place, back, 5e-4);
        map.moveCamera(MFCameraUpdateFactory.newCameraPosition(saigon));
        // The projection was fetched before the move, so it must read the camera at call time;
        // with that camera current, the one-argument forms agree exactly.
        assertEquals(point, projection.pointForCoordinate(place));
        assertNear(back, projection.coordinateForPoint(point), 0);
    }
}

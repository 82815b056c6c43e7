/*
 * Checks that the camera and 3D mode saved from one map view come back in a new view. The saved
 * Bundle is written to a Parcel and read back, then a fresh activity builds an MFMapView, calls
 * its onCreate with that state and waits for getMapAsync before reading the map.
 */
package vn.tormerel.map.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.robolectric.Robolectric;

import vn.tormerel.map.camera.MFCameraPosition;
import vn.tormerel.map.camera.MFCameraUpdateFactory;
import vn.tormerel.types.MFLocationCoordinate;

public class SavedStateTest extends MapTestBase {
    @Test
    public void cameraAndThreeDModeComeBackInANewView() {
        MFLocationCoordinate hanoi = new MFLocationCoordinate(21.03, 105.85);
        map.moveCamera(MFCameraUpdateFactory.newCameraPosition(new MFCameraPosition.Builder()
                .target(hanoi).zoom(17.5).tilt(40).bearing(90).build()));
        map.enable3DMode(true);
        Bundle saved = new Bundle();
        mapView.onSaveInstanceState(saved);

        // The activity's state goes through a parcel, as when the process is ended.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(saved);
        // Rewinds the parcel so readBundle starts at the data just written.
        parcel.setDataPosition(0);
        // The test's class loader lets the bundle find the map's own classes when its values are
        // unpacked.
        Bundle state = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();

        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        MFMapView view = new MFMapView(next, null);
        view.onCreate(state);
        next.setContentView(view);
        // A one-element array holds the result, since the lambda can only capture an effectively
        // final variable.
        final Map4D[] restored = new Map4D[1];
        view.getMapAsync(map4D -> restored[0] = map4D);
        idle();

        MFCameraPosition camera = restored[0].getCameraPosition();
        assertEquals(hanoi, camera.getTarget());
        assertEquals(17.5, camera.getZoom(), 0);
        assertEquals(40, camera.getTilt(), 0);
        assertEquals(90, camera.getBearing(), 0);
        assertTrue(restored[0].is3DMode());
    }
}

/*
 * Shows that onDestroy releases what the map view holds: the connectivity receiver, the location
 * updates and the native engine. The location permission is granted and my location turned on
 * first, so there is a location listener to remove. A second view, never laid out, is destroyed
 * first to show this leaves the first view's receiver and listener in place.
 */
package vn.tormerel.map.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLocationManager;

import java.lang.reflect.Field;

public class LifecycleTest extends MapTestBase {
    @Test
    public void destroyUnregistersTheReceiverStopsLocationAndDestroysTheEngine() throws Exception {
        ShadowApplication application = shadowOf(activity.getApplication());
        application.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        map.setMyLocationEnabled(true);
        Intent connectivity = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        ShadowLocationManager locationManager = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        // A view destroyed before its first layout has no engine yet.
        new MFMapView(activity, null).onDestroy();
        assertEquals(1, application.getReceiversForIntent(connectivity).size());
        assertEquals(1, locationManager.getLocationUpdateListeners().size());

        mapView.onDestroy();

        assertTrue(application.getReceiversForIntent(connectivity).isEmpty());
        assertTrue(locationManager.getLocationUpdateListeners().isEmpty());
        Field field = MFMapView.class.getDeclaredField("mapNative");
        field.setAccessible(true);
        // The private mapNative field is read by reflection to check that the engine was
        // destroyed.
        assertTrue(((MapNative) field.get(mapView)).isDestroyed());
    }
}

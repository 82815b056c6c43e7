/*
 * Shows an MFMapView as an activity's content before each test and keeps the Map4D that
 * getMapAsync hands back. The MapContext singleton is cleared first, so every test builds it again
 * with its own application. After getMapAsync the main looper is run, since the callback comes
 * only then; the test fails at once if it never came. Subclasses work through map, mapView and
 * activity, read the engine's state with engine(), and run pending work with idle().
 */
package vn.tormerel.map.core;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import vn.tormerel.map.stubs.ShadowMapNative;

/**
 * Shows an MFMapView in an activity, as an app does, and takes its Map4D from getMapAsync.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MapTestBase {
    protected ActivityController<Activity> controller;
    protected Activity activity;
    protected MFMapView mapView;
    protected Map4D map;

    @Before
    public void showMap() throws Exception {
        // MapContext keeps the first context for the process; each test has a new application.
        Field instance = MapContext.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // A null receiver sets the static field, so the next map view sets up MapContext again.
        instance.set(null, null);

        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        mapView = new MFMapView(activity, null);
        activity.setContentView(mapView);
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(Map4D map4D) {
                map = map4D;
            }
        });
        // The ready callback does not arrive within getMapAsync, so map is null until the looper
        // runs.
        idle();
        assertNotNull(map);
    }

    /**
     * The engine stand-in behind this view's MapNative.
     */
    protected ShadowMapNative engine() throws Exception {
        Field field = MFMapView.class.getDeclaredField("mapNative");
        field.setAccessible(true);
        // Reaches the private MapNative of this view and returns the engine behind it, whose
        // fields the tests read.
        return ShadowMapNative.engineOf(field.get(mapView));
    }

    protected static void idle() {
        // Runs every task already due without moving the clock on; work posted with a delay needs
        // idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Builds MapExampleActivity through to resume and runs the main looper so the map is built. It
 * then sends a connectivity broadcast and polls until the verification-failure view is visible or
 * about a second has passed, prints the outcome, and tears the activity down.
 */
package vn.tormerel.map.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import vn.tormerel.map.R;

/**
 * Runs the example app under Robolectric: mvn -B test -Dtest=MapExample. It asserts nothing; it
 * prints what the library computes.
 */
@RunWith(RobolectricTestRunner.class)
public class MapExample {
    @Test
    public void run() throws Exception {
        ActivityController<MapExampleActivity> controller =
                Robolectric.buildActivity(MapExampleActivity.class).setup();
        MapExampleActivity activity = controller.get();
        // The first layout creates the surface; the map is built and handed to onMapReady.
        shadowOf(Looper.getMainLooper()).idle();

        // A device sends this broadcast when the network comes up; the access key is then verified.
        Context context = activity.getApplicationContext();
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        View invalidView = activity.getMapView().findViewById(R.id.invalidView);
        // Tries up to 50 times, 20 ms apart (about one second), idling the main looper after each
        // sleep, and stops early once the view is visible.
        for (int i = 0; i < 50 && invalidView.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("verification failure view shown: " + (invalidView.getVisibility() == View.VISIBLE));
        // Pausing, stopping and destroying the activity reaches its onDestroy, which destroys the
        // map view.
        controller.pause().stop().destroy();
    }
}

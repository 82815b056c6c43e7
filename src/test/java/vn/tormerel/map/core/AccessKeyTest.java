/*
 * Checks that the map reads its access key from the app's manifest metadata. It also checks that a
 * refusal of that key shows the failure view and hides the map's first child, and that a missing
 * key raises AccessKeyNotFoundException once the main looper runs. connect drives the refusal path
 * with a broadcast and a bounded polling loop.
 */
package vn.tormerel.map.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;

import vn.tormerel.map.R;
import vn.tormerel.map.exceptions.AccessKeyNotFoundException;

public class AccessKeyTest extends MapTestBase {
    @Test
    public void theKeyIsReadAndARefusalOnConnectivityShowsTheFailureViewOnce() throws Exception {
        // engine() returns the native shadow, which keeps the key the map passed to it.
        assertEquals("placeholder-not-a-real-access-key", engine().accessKey);
        View invalidView = mapView.findViewById(R.id.invalidView);

        // Up to 200 polls of 10 ms allow roughly two seconds for the refusal to come back.
        connect(invalidView, 200);
        assertEquals(View.VISIBLE, invalidView.getVisibility());
        assertEquals(View.GONE, mapView.getChildAt(0).getVisibility());

        // A reconnect after the refusal does not verify again.
        invalidView.setVisibility(View.GONE);
        // Twenty polls give a second refusal about 200 ms to show up, and the view staying GONE
        // through that window is what passes.
        connect(invalidView, 20);
        assertEquals(View.GONE, invalidView.getVisibility());
    }

    @Test
    public void aMissingKeyThrowsWhenTheSurfaceIsCreated() {
        // The key is removed from the package metadata before a fresh MFMapView is built, so the
        // view built on the next line finds no key.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.remove("vn.tormerel.map.ACCESS_KEY");
        activity.setContentView(new MFMapView(activity, null));
        // The exception comes out of idle, when the queued work of the new view runs, and not out
        // of the constructor.
        assertThrows(AccessKeyNotFoundException.class, MapTestBase::idle);
    }

    /**
     * Sends a connectivity change, then polls for the refusal, 10 ms apart.
     */
    private void connect(View invalidView, int polls) throws InterruptedException {
        activity.getApplicationContext().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // The loop stops at the first poll that finds the view visible, so a test that expects a
        // refusal waits only as long as it needs to.
        for (int i = 0; i < polls && invalidView.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            idle();
        }
    }
}

/*
 * Checks that getMapAsync, called after the map is ready, hands over the same map at once, and
 * that the my-location marker is in the engine but hidden.
 */
package vn.tormerel.map.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import vn.tormerel.map.R;
import vn.tormerel.map.annotations.MFMarker;

public class StartTest extends MapTestBase {
    @Test
    public void mapIsHandedOnAfterItIsReadyAndTheMyLocationMarkerIsHidden() throws Exception {
        final Map4D[] late = new Map4D[1];
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(Map4D map4D) {
                late[0] = map4D;
            }
        });
        // There is no idle() before this check, so the callback must run inside getMapAsync
        // itself.
        assertSame(map, late[0]);

        MyLocationLayer layer = mapView.findViewById(R.id.myLocationLayer);
        MFMarker marker = layer.getMyLocationMarker();
        assertSame(marker, engine().objects.get(marker.getId()));
        assertFalse(marker.isVisible());
    }
}

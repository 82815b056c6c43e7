/*
 * Checks that the POI and building switches and the place filter are read back from the engine,
 * and that the zoom preferences clamp camera moves.
 */
package vn.tormerel.map.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import vn.tormerel.map.camera.MFCameraUpdateFactory;

public class SettingsTest extends MapTestBase {
    @Test
    public void baseMapSettingsReachTheEngine() {
        map.setPOIsEnabled(false);
        assertFalse(map.isPOIsEnabled());
        // Buildings stay on after POIs are turned off, because the two switches are independent.
        assertTrue(map.isBuildingsEnabled());
        map.setBuildingsEnabled(false);
        map.setPOIsEnabled(true);
        assertTrue(map.isPOIsEnabled());
        assertFalse(map.isBuildingsEnabled());

        List<String> places = Arrays.asList("cafe", "bank");
        map.setFilterPlaces(places);
        assertEquals(places, map.getFilterPlaces());

        map.setMinZoomPreference(5);
        map.setMaxZoomPreference(15);
        map.moveCamera(MFCameraUpdateFactory.zoomTo(20));
        // A zoom of 20 above the maximum of 15 is held at 15, and a zoom of 2 below the minimum of
        // 5 is held at 5.
        assertEquals(15, map.getCameraPosition().getZoom(), 0);
        map.moveCamera(MFCameraUpdateFactory.zoomTo(2));
        assertEquals(5, map.getCameraPosition().getZoom(), 0);
    }
}

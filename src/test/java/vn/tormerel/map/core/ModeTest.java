/*
 * Checks how the map moves between 2D and 3D, both through enable3DMode and through pinch or
 * double-tap zooms that a mode handler may allow. Each case places the camera over one coordinate
 * at a chosen zoom. It then sends a gesture at the centre of the surface and runs the main looper,
 * so the resulting work is done before the mode is read.
 */
package vn.tormerel.map.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vn.tormerel.map.camera.MFCameraUpdateFactory;
import vn.tormerel.types.MFLocationCoordinate;

public class ModeTest extends MapTestBase {
    private void zoomTo(double zoom) {
        map.moveCamera(MFCameraUpdateFactory.newCoordinateZoom(new MFLocationCoordinate(21.03, 105.85), zoom));
    }

    /**
     * One step of a pinch at the centre, as the scale gesture hands it on.
     */
    private void pinch(float zoomStep) throws Exception {
        // The centre of the engine's surface is used, so the zoom pivots on the camera target
        // itself.
        mapView.onScale(engine().width / 2f, engine().height / 2f, zoomStep);
        idle();
    }

    @Test
    public void threeDModeFollowsTheSwitchAndAPinchTheHandlerAllows() throws Exception {
        final List<Boolean> changes = new ArrayList<>();
        // Records every mode change in order, so the two explicit switches and the pinch must each
        // be reported exactly once.
        map.setOnMapModeChange(changes::add);
        map.enable3DMode(true);
        idle();
        assertTrue(map.is3DMode());
        map.enable3DMode(false);
        idle();
        assertFalse(map.is3DMode());

        // On the main thread the handler's answer counts at the first ask.
        map.setOnMapModeHandler(() -> true);
        zoomTo(16.2);
        pinch(0.4f);
        assertTrue(map.is3DMode());
        assertEquals(Arrays.asList(true, false, true), changes);
    }

    @Test
    public void onlyZoomsWithinTheBandSwitchModes() throws Exception {
        map.setOnMapModeHandler(() -> true);
        zoomTo(16);
        pinch(0.2f);
        assertFalse(map.is3DMode());
        pinch(0.4f);
        assertTrue(map.is3DMode());
        pinch(-0.8f);
        assertTrue(map.is3DMode());
        pinch(0.5f);
        assertFalse(map.is3DMode());

        zoomTo(16.5);
        pinch(0.6f);
        assertFalse(map.is3DMode());
        // Zooming out in 2D never offers 3D.
        zoomTo(16.9);
        pinch(-0.3f);
        assertFalse(map.is3DMode());
        // A double tap into the band switches too.
        zoomTo(15.6);
        mapView.onDoubleTap(engine().width / 2f, engine().height / 2f);
        // Moves the main looper's clock on by 400 ms, so work the double tap posts with a delay
        // also runs before the mode is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(map.is3DMode());

        // Without a handler a 3D pinch cannot leave the 3D zoom range.
        map.setOnMapModeHandler(null);
        map.enable3DMode(true);
        zoomTo(17.3);
        pinch(-0.8f);
        assertTrue(map.is3DMode());
        // 17.3 less 0.8 would be 16.5, but the zoom is expected to be held at 17, the bottom of
        // the 3D range.
        assertEquals(17, map.getCameraPosition().getZoom(), 1e-9);
    }
}

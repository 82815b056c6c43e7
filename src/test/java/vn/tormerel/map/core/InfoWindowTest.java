/*
 * Checks the info window rules: one marker's window at a time, redrawn when its title or snippet
 * changes, closed by hideInfoWindow, by a tap on the empty map or by hiding its marker, and built
 * from an InfoWindowAdapter when one is set. Markers are placed by screen point through at(), so
 * tap points follow from the icon and window heights. The result is read from the engine's
 * infoWindowMarkerId, -1 when no window is open, and its infoWindowIcon.
 */
package vn.tormerel.map.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.view.View;

import org.junit.Test;

import java.util.List;

import vn.tormerel.map.annotations.MFBitmapDescriptor;
import vn.tormerel.map.annotations.MFMarker;
import vn.tormerel.map.annotations.MFMarkerOptions;
import vn.tormerel.map.stubs.ShadowMapNative;
import vn.tormerel.types.MFLocationCoordinate;

public class InfoWindowTest extends MapTestBase {
    /**
     * Uses the current camera, so a point from here keeps its pixel only while the camera does not
     * move.
     */
    private MFLocationCoordinate at(int x, int y) {
        return map.getProjection().coordinateForPoint(new Point(x, y));
    }

    @Test
    public void infoWindowsShowOneAtATimeUpdateHideAndAreClicked() throws Exception {
        ShadowMapNative engine = engine();
        List<String> calls = AnnotationsTest.recordDelegateCalls(map);
        MFMarker hanoi = map.addMarker(new MFMarkerOptions().position(at(80, 300)).title("Hà Nội").snippet("Thủ đô"));
        MFMarker hue = map.addMarker(new MFMarkerOptions().position(at(240, 300)).title("Huế"));

        hanoi.showInfoWindow();
        idle();
        assertEquals(hanoi.getId(), engine.infoWindowMarkerId);
        assertTrue(hanoi.isInfoWindowShown());
        MFBitmapDescriptor shown = engine.infoWindowIcon;
        hanoi.setSnippet("Hồ Gươm");
        idle();
        // A changed snippet gives a new rendered window, not the same descriptor object.
        assertNotSame(shown, engine.infoWindowIcon);
        shown = engine.infoWindowIcon;
        hanoi.setTitle("Thăng Long");
        idle();
        assertNotSame(shown, engine.infoWindowIcon);

        calls.clear();
        hue.showInfoWindow();
        idle();
        // Showing the second marker's window hides the first one's before it opens.
        assertTrue(calls.contains("hideInfoWindow"));
        assertEquals(hue.getId(), engine.infoWindowMarkerId);
        assertFalse(hanoi.isInfoWindowShown());
        // A marker without a snippet gets no snippet line.
        assertTrue(engine.infoWindowIcon.getHeight() < shown.getHeight());
        hue.hideInfoWindow();
        // Hiding takes effect at once, before the looper runs.
        assertEquals(-1, engine.infoWindowMarkerId);
        assertFalse(hue.isInfoWindowShown());

        // The adapter's window comes first, its contents second.
        final View window = AnnotationsTest.sizedView(new View(activity), 100, 40);
        final View contents = AnnotationsTest.sizedView(new View(activity), 60, 30);
        map.setInfoWindowAdapter(new Map4D.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(MFMarker marker) {
                // Hue gets no window from the adapter, so its contents view is used, which is why
                // its window is 60 by 30 while Hanoi's is 100 wide.
                return marker == hanoi ? window : null;
            }

            @Override
            public View getInfoContents(MFMarker marker) {
                return contents;
            }
        });
        hanoi.showInfoWindow();
        idle();
        assertEquals(100, engine.infoWindowIcon.getWidth());
        hue.showInfoWindow();
        idle();
        assertEquals(60, engine.infoWindowIcon.getWidth());
        assertEquals(30, engine.infoWindowIcon.getHeight());

        final MFMarker[] clicked = new MFMarker[1];
        map.setOnInfoWindowClickListener(new Map4D.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(MFMarker marker) {
                clicked[0] = marker;
            }
        });
        // The window sits on the icon's top centre.
        ClickTest.tap(mapView, new Point(240, 300 - hue.getIcon().getHeight() - 15));
        assertSame(hue, clicked[0]);
    }

    @Test
    public void infoWindowRulesOnTapsAndHiddenMarkers() throws Exception {
        ShadowMapNative engine = engine();
        MFMarker marker = map.addMarker(new MFMarkerOptions().position(at(160, 300)).title("Đà Lạt"));
        final int[] markerClicks = {0};
        map.setOnMarkerClickListener(new Map4D.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(MFMarker marker) {
                markerClicks[0]++;
                // Returning false leaves the click unconsumed, so the marker's default handling
                // still runs.
                return false;
            }
        });
        marker.showInfoWindow();
        idle();
        MFBitmapDescriptor shown = engine.infoWindowIcon;

        // Without an info-window listener a tap on the window changes nothing, nor does it click the marker.
        ClickTest.tap(mapView, new Point(160, 300 - marker.getIcon().getHeight() - shown.getHeight() / 2));
        assertEquals(0, markerClicks[0]);
        assertSame(shown, engine.infoWindowIcon);
        assertTrue(marker.isInfoWindowShown());

        // A tap on the marker of the open window leaves it as is.
        ClickTest.tap(mapView, new Point(160, 290));
        assertEquals(1, markerClicks[0]);
        assertSame(shown, engine.infoWindowIcon);

        // A tap on the empty map closes it.
        ClickTest.tap(mapView, new Point(40, 40));
        assertEquals(-1, engine.infoWindowMarkerId);
        assertFalse(marker.isInfoWindowShown());

        // Hiding the marker closes its window; a hidden marker shows none.
        marker.showInfoWindow();
        idle();
        marker.setVisible(false);
        // Making the marker invisible closes its window at once, without running the looper.
        assertEquals(-1, engine.infoWindowMarkerId);
        marker.showInfoWindow();
        idle();
        assertEquals(-1, engine.infoWindowMarkerId);

        // A marker without a title gets no default window.
        map.addMarker(new MFMarkerOptions()).showInfoWindow();
        idle();
        assertEquals(-1, engine.infoWindowMarkerId);
        assertNull(engine.infoWindowIcon);

        // Hiding another marker leaves the open window and its selection as they are.
        MFMarker open = map.addMarker(new MFMarkerOptions().position(at(80, 300)).title("Huế"));
        open.showInfoWindow();
        idle();
        // An unrelated marker hidden after the window opens must not clear the open marker's
        // window.
        map.addMarker(new MFMarkerOptions().position(at(240, 300))).setVisible(false);
        assertEquals(open.getId(), engine.infoWindowMarkerId);
        assertTrue(open.isInfoWindowShown());
    }
}

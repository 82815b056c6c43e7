/*
 * Drives a draggable marker through touch events sent to the map view, and checks the drag
 * listener's calls, where the marker ends up and that the camera stays where it was. drag() sends
 * a down, holds the main looper for a second so the press becomes a long press, sends four moves
 * 16 ms apart, then an up, and finally runs the looper dry. The test then turns dragging off and
 * repeats the gesture from the marker's new spot, which pans the map and leaves the marker alone.
 */
package vn.tormerel.map.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import vn.tormerel.map.annotations.MFMarker;
import vn.tormerel.map.annotations.MFMarkerOptions;
import vn.tormerel.map.camera.MFCameraUpdateFactory;
import vn.tormerel.types.MFLocationCoordinate;

public class DragTest extends MapTestBase {
    /**
     * Every event takes the current uptime as its event time but shares the given downTime, so the
     * view sees one gesture; each event goes back to the pool after dispatch.
     */
    private void dispatch(long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        mapView.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Presses (x, y) long enough for a long press, moves the finger by (dx, dy) in steps, and
     * lifts it.
     */
    private void drag(float x, float y, float dx, float dy) {
        long downTime = SystemClock.uptimeMillis();
        dispatch(downTime, MotionEvent.ACTION_DOWN, x, y);
        // Moving the clock a full second past the down lets the long press fire before any move
        // arrives, so the drag starts at the pressed point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 1; i <= 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Move i lands i quarters of the way, e.g. dx 60 at i 2 gives x + 30; the fourth move
            // lands on (x + dx, y + dy), so the up that follows adds no motion.
            dispatch(downTime, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4);
        }
        dispatch(downTime, MotionEvent.ACTION_UP, x + dx, y + dy);
        idle();
    }

    @Test
    public void longPressOnADraggableMarkerDragsItWithTheFinger() throws Exception {
        map.moveCamera(MFCameraUpdateFactory.zoomTo(10));
        final MFMarker marker = map.addMarker(new MFMarkerOptions()
                .position(map.getProjection().coordinateForPoint(new Point(100, 150)))
                .draggable(true));
        final List<String> calls = new ArrayList<>();
        map.setOnMarkerDragListener(new Map4D.OnMarkerDragListener() {
            @Override
            public void onMarkerDrag(MFMarker annotation) {
                calls.add(annotation == marker ? "drag" : "other");
            }

            @Override
            public void onMarkerDragEnd(MFMarker annotation) {
                calls.add(annotation == marker ? "end" : "other");
            }

            @Override
            public void onMarkerDragStart(MFMarker annotation) {
                calls.add(annotation == marker ? "start" : "other");
            }
        });
        // The target is kept so the test can show a drag leaves the camera alone, and that a long
        // press on a marker that isn't draggable moves it.
        MFLocationCoordinate target = engine().target;

        // Pressed just above the anchor, on the icon; the marker keeps its offset from the finger.
        drag(100, 140, 60, 40);
        // One start, one drag for each of the four moves, then one end, all for this marker and
        // none for another.
        assertEquals(Arrays.asList("start", "drag", "drag", "drag", "drag", "end"), calls);
        Point point = map.getProjection().pointForCoordinate(marker.getPosition());
        // The anchor was at (100, 150) and the press at (100, 140); both move by (60, 40), so the
        // anchor lands on (160, 190), within a pixel.
        assertEquals(160, point.x, 1);
        assertEquals(190, point.y, 1);
        assertEquals(target, engine().target);

        calls.clear();
        marker.setDraggable(false);
        MFLocationCoordinate position = marker.getPosition();
        // The press is 10 pixels above the moved anchor again, but with dragging off no listener
        // is called and the gesture pans the camera instead.
        drag(160, 180, 60, 40);
        assertEquals(Collections.emptyList(), calls);
        assertEquals(position, marker.getPosition());
        assertNotEquals(target, engine().target);
    }
}

/*
 * Builds touch events with one or two fingers and exact timing to test tap, double tap, pan,
 * fling, pinch, rotate and shove, reading the result from the engine's camera fields and from the
 * move-start reasons. touch() moves the main looper's clock on before each event and keeps the
 * down time of the last ACTION_DOWN, so every gesture helper starts with a down. Each gesture is
 * turned off once through Map4D and once through its UiSettings, to show that both setters are
 * honoured.
 */
package vn.tormerel.map.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import vn.tormerel.map.camera.MFCameraUpdateFactory;
import vn.tormerel.map.stubs.ShadowMapNative;
import vn.tormerel.types.MFLocationCoordinate;

public class GestureTest extends MapTestBase {
    /**
     * Set only by an ACTION_DOWN, so every later event of the same gesture reports the same down
     * time.
     */
    private long downTime;

    /**
     * Lets the clock run the given milliseconds, then dispatches an event with a finger at each
     * (x, y) pair.
     */
    private void touch(long after, int action, float... xy) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(after));
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        // Pointer i takes xy[2i] and xy[2i + 1] and gets id i; an odd final value would be
        // ignored.
        int count = xy.length / 2;
        PointerProperties[] properties = new PointerProperties[count];
        PointerCoords[] coords = new PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // No meta or button state, precision 1 on both axes, device 0, no edge flags, a
        // touchscreen source and no flags.
        MotionEvent event = MotionEvent.obtain(downTime, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        mapView.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Two fingers down at the first frame {x0, y0, x1, y1}, moved through the others, held, then
     * lifted.
     */
    private void twoFingers(float[][] frames) {
        twoFingers(frames, true);
    }

    /**
     * As twoFingers, held still before lifting, or lifted in motion.
     */
    private void twoFingers(float[][] frames, boolean hold) {
        float[] last = frames[frames.length - 1];
        touch(500, MotionEvent.ACTION_DOWN, frames[0][0], frames[0][1]);
        // The second finger goes down as pointer index 1 while the first stays at index 0, and
        // both positions are reported.
        touch(16, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), frames[0]);
        for (int i = 1; i < frames.length; i++) {
            touch(16, MotionEvent.ACTION_MOVE, frames[i]);
        }
        if (hold) {
            // With hold, 200 ms pass with the fingers still before the lift, so the gesture ends
            // at rest; without it the fingers lift straight after their last move, still in
            // motion.
            touch(200, MotionEvent.ACTION_MOVE, last);
        }
        // The second finger lifts first, then the first finger with the final ACTION_UP, which is
        // the order the view expects for a two-finger gesture.
        touch(16, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), last);
        touch(16, MotionEvent.ACTION_UP, last[0], last[1]);
        idle();
    }

    /**
     * Frames of two fingers either side of the view's centre, in even steps from radius r0 at 0
     * degrees to radius r1 at the given angle, the pair moved down by dy.
     */
    private static float[][] fingers(int steps, float r0, float r1, float degrees, float dy) {
        // steps + 1 frames, so frame 0 is the start and frame steps the end.
        float[][] frames = new float[steps + 1][];
        for (int i = 0; i <= steps; i++) {
            double r = r0 + (r1 - r0) * i / steps;
            double angle = Math.toRadians(degrees * i / steps);
            // The pair's centre starts at (160, 207); e.g. steps 8, r0 40, r1 120, angle 0 at i 4
            // gives r 80 and fingers at (80, 207) and (240, 207).
            float cy = 207 + dy * i / steps;
            frames[i] = new float[]{(float) (160 - r * Math.cos(angle)), (float) (cy - r * Math.sin(angle)),
                    (float) (160 + r * Math.cos(angle)), (float) (cy + r * Math.sin(angle))};
        }
        return frames;
    }

    /**
     * One finger down at (x, y), moved by (dx, dy) in steps, then up.
     */
    private void swipe(float x, float y, float dx, float dy, int steps, long step) {
        // The 500 ms before the down keeps each swipe apart from whatever gesture came before.
        touch(500, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= steps; i++) {
            // step is the time between moves, so it sets the speed: 10 moves of 100 ms are slow, 5
            // moves of 10 ms are fast enough to leave a fling.
            touch(step, MotionEvent.ACTION_MOVE, x + dx * i / steps, y + dy * i / steps);
        }
        touch(step, MotionEvent.ACTION_UP, x + dx, y + dy);
        idle();
    }

    /** Collects the reason of each camera move start from here on. */
    private List<Integer> recordMoveReasons() {
        // Replaces any earlier move-start listener, so only reasons from this point on are
        // collected.
        final List<Integer> reasons = new ArrayList<>();
        map.setOnCameraMoveStartedListener(new Map4D.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int reason) {
                reasons.add(reason);
            }
        });
        return reasons;
    }

    private void tap(float x, float y) {
        // 100 ms after the previous event, the finger goes down and lifts 50 ms later; two calls
        // in a row are close enough for a double tap.
        touch(100, MotionEvent.ACTION_DOWN, x, y);
        touch(50, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void tapClicksTheMapAndDoubleTapZoomsUnlessZoomGesturesAreOff() throws Exception {
        ShadowMapNative engine = engine();
        map.moveCamera(MFCameraUpdateFactory.zoomTo(10));
        final List<MFLocationCoordinate> clicks = new ArrayList<>();
        map.setOnMapClickListener(new Map4D.OnMapClickListener() {
            @Override
            public void onMapClick(MFLocationCoordinate coordinate) {
                clicks.add(coordinate);
            }
        });
        MFLocationCoordinate under = map.getProjection().coordinateForPoint(new Point(100, 120));
        tap(100, 120);
        // The 400 ms wait after the up lets the single tap be confirmed as a click rather than
        // held as the first half of a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(Collections.singletonList(under), clicks);

        map.setZoomGesturesEnabled(false);
        tap(100, 120);
        tap(100, 120);
        idle();
        // With zoom gestures off, the double tap leaves the zoom at 10.
        assertEquals(10, engine.zoom, 0);

        map.getUiSettings().setZoomGesturesEnabled(true);
        tap(100, 120);
        tap(100, 120);
        idle();
        // The double tap zooms by exactly one level around the tapped point, which keeps its
        // pixel, and is not counted as a click.
        assertEquals(11, engine.zoom, 0);
        assertEquals(new Point(100, 120), map.getProjection().pointForCoordinate(under));
        assertEquals(1, clicks.size());
    }

    @Test
    public void panFollowsTheFingerAndFlingCarriesOnUnlessScrollGesturesAreOff() throws Exception {
        ShadowMapNative engine = engine();
        map.moveCamera(MFCameraUpdateFactory.zoomTo(10));
        map.getUiSettings().setScrollGesturesEnabled(false);
        // With scroll gestures off, neither the slow nor the fast swipe moves the target from (0,
        // 0).
        swipe(200, 200, -100, -50, 10, 100);
        swipe(200, 200, -100, 0, 5, 10);
        assertEquals(new MFLocationCoordinate(0, 0), engine.target);

        List<Integer> reasons = recordMoveReasons();
        map.setScrollGesturesEnabled(true);
        // The pan starts on the first move, and from there the map follows the finger.
        MFLocationCoordinate under = map.getProjection().coordinateForPoint(new Point(190, 195));
        swipe(200, 200, -100, -50, 10, 100);
        Point point = map.getProjection().pointForCoordinate(under);
        assertEquals(100, point.x, 1);
        assertEquals(150, point.y, 1);
        assertEquals(Collections.singletonList(Map4D.OnCameraMoveStartedListener.REASON_GESTURE), reasons);

        under = map.getProjection().coordinateForPoint(new Point(180, 200));
        // A fast swipe: the point under the first move, (180, 200), would stop at x 100 with the
        // finger, but the fling carries it past the left edge.
        swipe(200, 200, -100, 0, 5, 10);
        assertTrue(map.getProjection().pointForCoordinate(under).x < 0);
    }

    @Test
    public void pinchZoomsToAWholeLevelUnlessZoomGesturesAreOff() throws Exception {
        ShadowMapNative engine = engine();
        map.moveCamera(MFCameraUpdateFactory.zoomTo(10));
        map.getUiSettings().setZoomGesturesEnabled(false);
        // Fingers spread from radius 40 to 120 in 8 steps with no turn; the zoom snaps to whole
        // levels, 11 on spreading and back to 10 on pinching.
        twoFingers(fingers(8, 40, 120, 0, 0));
        assertEquals(10, engine.zoom, 0);

        map.setZoomGesturesEnabled(true);
        twoFingers(fingers(8, 40, 120, 0, 0));
        assertEquals(11, engine.zoom, 0);
        twoFingers(fingers(8, 120, 40, 0, 0));
        assertEquals(10, engine.zoom, 0);
        // The pinches are centred on (160, 207), so the target stays at (0, 0).
        assertEquals(new MFLocationCoordinate(0, 0), engine.target);
    }

    @Test
    public void rotateTurnsAndShoveTiltsUnlessTheirGesturesAreOff() throws Exception {
        ShadowMapNative engine = engine();
        List<Integer> reasons = recordMoveReasons();
        map.setRotateGesturesEnabled(false);
        // Both fingers stay 60 pixels from the centre and turn by 60 degrees in 12 steps: a pure
        // rotation.
        twoFingers(fingers(12, 60, 60, 60, 0));
        assertEquals(0, engine.bearing, 0);

        map.getUiSettings().setRotateGesturesEnabled(true);
        twoFingers(fingers(12, 60, 60, 60, 0));
        // Turned against the fingers, less the part before the rotation is recognised.
        assertEquals(320, engine.bearing, 1e-3);
        assertEquals(Collections.singletonList(Map4D.OnCameraMoveStartedListener.REASON_GESTURE), reasons);

        map.getUiSettings().setTiltGesturesEnabled(false);
        // Two fingers 100 pixels apart, side by side, move up together by 100 pixels in 10 steps.
        twoFingers(fingers(10, 50, 50, 0, -100));
        assertEquals(0, engine.tilt, 0);

        map.setTiltGesturesEnabled(true);
        twoFingers(fingers(10, 50, 50, 0, -100));
        // A tenth of a degree a pixel up, once the shove is recognised.
        assertEquals(8, engine.tilt, 1e-3);
        assertEquals(new MFLocationCoordinate(0, 0), engine.target);
        // A shove changes only tilt; the zoom, never set in this test, stays 0.
        assertEquals(0, engine.zoom, 0);
    }

    @Test
    public void aFastRotationLiftedWithoutARotateResponderLeavesTheMapAsItIs() throws Exception {
        // The touch handler is a private field of MFMapView, reached here by reflection to clear
        // its rotate responder.
        Field field = MFMapView.class.getDeclaredField("mapTouchHandler");
        field.setAccessible(true);
        ((MapTouchHandler) field.get(mapView)).setRotateResponder(null);
        // Half a turn in 12 steps, lifted in motion; the 3 s that follow give any carried-on
        // rotation time to run, yet the bearing stays 0.
        twoFingers(fingers(12, 60, 60, 180, 0), false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, engine().bearing, 0);
    }
}

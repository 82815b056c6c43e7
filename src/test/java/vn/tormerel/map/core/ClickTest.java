/*
 * Sends real touch events to the map view and checks which click listener each hit reaches. It
 * covers markers with the rule on consuming a click versus showing the info window, polylines,
 * polygons with holes, circles, user POIs and buildings, plain map taps, and base-map POIs and
 * buildings returned by the engine's hit test. Annotations are placed with the projection at known
 * screen points, so each tap lands on a known target. BaseMapEngine's hit test ignores its inputs
 * and returns the static result the test sets before it taps.
 */
package vn.tormerel.map.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vn.tormerel.map.R;
import vn.tormerel.map.annotations.MFBuilding;
import vn.tormerel.map.annotations.MFBuildingOptions;
import vn.tormerel.map.annotations.MFCircle;
import vn.tormerel.map.annotations.MFCircleOptions;
import vn.tormerel.map.annotations.MFMarker;
import vn.tormerel.map.annotations.MFMarkerOptions;
import vn.tormerel.map.annotations.MFPOI;
import vn.tormerel.map.annotations.MFPOIOptions;
import vn.tormerel.map.annotations.MFPolygon;
import vn.tormerel.map.annotations.MFPolygonOptions;
import vn.tormerel.map.annotations.MFPolyline;
import vn.tormerel.map.annotations.MFPolylineOptions;
import vn.tormerel.map.stubs.ShadowMapNative;
import vn.tormerel.types.MFLocationCoordinate;

public class ClickTest extends MapTestBase {
    /**
     * The engine stand-in, but its hit test answers with a base-map result, as the engine does for
     * a tap on one of its own places or buildings.
     */
    @Implements(className = "vn.tormerel.map.core.MapNative")
    public static class BaseMapEngine extends ShadowMapNative {
        /**
         * The field is static so the test can set it without holding the shadow instance; the
         * base-map test clears it when done.
         */
        static Object result;

        @Implementation
        protected Object nativeQueryBuildingAndAnnotations(long applicationPointer, RectF rectF) {
            // The application pointer and the query rectangle are ignored, so every tap reports
            // the same result.
            return result;
        }
    }

    /**
     * A finger's tap on the map view at a point in density-independent units (density is 1 here),
     * then the wait that tells a single tap from a double tap.
     */
    static void tap(MFMapView mapView, Point point) {
        // Both events share this down time, and the up event follows 20 ms later.
        long time = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, point.x, point.y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, point.x, point.y, 0));
        // The extra 10 ms moves the clock past the timeout rather than onto it, so the single tap
        // is delivered before the method returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 10));
    }

    private void tap(int x, int y) {
        tap(mapView, new Point(x, y));
    }

    private MFLocationCoordinate at(int x, int y) {
        // This converts a screen point to a coordinate, so an annotation placed at at(x, y) lies
        // under a tap at (x, y).
        return map.getProjection().coordinateForPoint(new Point(x, y));
    }

    @Test
    public void markerClickIsConsumedOrShowsTheInfoWindow() throws Exception {
        ShadowMapNative engine = engine();
        // The marker sits at (160, 200), and the taps at (160, 190), 10 units above its position,
        // are expected to hit it.
        MFMarker marker = map.addMarker(new MFMarkerOptions().position(at(160, 200)).title("Bến Thành"));
        final List<MFMarker> clicked = new ArrayList<>();
        final boolean[] consume = {true};
        map.setOnMarkerClickListener(new Map4D.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(MFMarker marker) {
                clicked.add(marker);
                // The listener's return value decides the outcome: true consumes the click and
                // shows no info window, while false lets the info window open.
                return consume[0];
            }
        });
        tap(160, 190);
        assertEquals(Arrays.asList(marker), clicked);
        // The value -1 means that no info window is shown.
        assertEquals(-1, engine.infoWindowMarkerId);

        consume[0] = false;
        tap(160, 190);
        assertEquals(Arrays.asList(marker, marker), clicked);
        assertEquals(marker.getId(), engine.infoWindowMarkerId);

        marker.hideInfoWindow();
        map.setOnMarkerClickListener(null);
        // With no listener set, a tap still opens the info window.
        tap(160, 190);
        assertEquals(marker.getId(), engine.infoWindowMarkerId);

        // The my-location marker is no ordinary marker: no marker click, no info window.
        marker.hideInfoWindow();
        map.setOnMarkerClickListener(new Map4D.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(MFMarker marker) {
                clicked.add(marker);
                return false;
            }
        });
        MFMarker myLocationMarker = ((MyLocationLayer) mapView.findViewById(R.id.myLocationLayer)).getMyLocationMarker();
        // The my-location marker is moved under the next tap and made visible, yet the click count
        // stays at 2.
        myLocationMarker.setPosition(at(60, 300));
        myLocationMarker.setVisible(true);
        tap(60, 300);
        assertEquals(2, clicked.size());
        assertEquals(-1, engine.infoWindowMarkerId);
    }

    @Test
    public void shapeUserPoiAndUserBuildingClicksReachTheirListeners() throws Exception {
        final List<Object> clicked = new ArrayList<>();
        MFPolyline polyline = map.addPolyline(new MFPolylineOptions().add(at(20, 40), at(120, 40)));
        MFPolygon polygon = map.addPolygon(new MFPolygonOptions().add(at(20, 100), at(140, 100), at(140, 200), at(20, 200))
                .addHole(Arrays.asList(at(50, 130), at(110, 130), at(110, 170), at(50, 170))));
        // The very large radius keeps the tap at the circle's centre inside its fill.
        MFCircle circle = map.addCircle(new MFCircleOptions().center(at(240, 80)).radius(2000000).fillColor(Color.RED));
        MFPOI poi = map.addPOI(new MFPOIOptions().position(at(240, 300)).title("Chùa"));
        MFBuilding building = map.addBuilding(new MFBuildingOptions().location(at(80, 360)).name("Nhà hát"));
        MFMarker marker = map.addMarker(new MFMarkerOptions().position(at(240, 200)).title("Ga"));
        map.setOnPolylineClickListener(new Map4D.OnPolylineClickListener() {
            @Override
            public void onPolylineClick(MFPolyline polyline) {
                clicked.add(polyline);
            }
        });
        map.setOnPolygonClickListener(new Map4D.OnPolygonClickListener() {
            @Override
            public void onPolygonClick(MFPolygon polygon) {
                clicked.add(polygon);
            }
        });
        map.setOnCircleClickListener(new Map4D.OnCircleClickListener() {
            @Override
            public void onCircleClick(MFCircle circle) {
                clicked.add(circle);
            }
        });
        map.setOnUserPOIClickListener(new Map4D.OnUserPOIClickListener() {
            @Override
            public void onUserPOIClick(MFPOI poi) {
                clicked.add(poi);
            }
        });
        map.setOnUserBuildingClickListener(new Map4D.OnUserBuildingClickListener() {
            @Override
            public void onUserBuildingClick(MFBuilding building) {
                clicked.add(building);
            }
        });
        map.setOnMapClickListener(new Map4D.OnMapClickListener() {
            @Override
            public void onMapClick(MFLocationCoordinate coordinate) {
                clicked.add(coordinate);
            }
        });
        // An info window is opened first, so the first tap, on the polyline, also closes it.
        marker.showInfoWindow();
        idle();

        tap(70, 40);
        assertEquals(-1, engine().infoWindowMarkerId);
        // The point (30, 150) lies inside the outer ring but outside the hole, which spans 50 to
        // 110 across and 130 to 170 down, so it counts as a polygon click.
        tap(30, 150);
        // The point (80, 150) falls in the hole, so this tap reaches the map click listener with
        // at(80, 150) instead of the polygon.
        tap(80, 150);
        tap(240, 80);
        tap(240, 300);
        tap(80, 360);
        // The marker is never tapped, and each listener fires once, in tap order.
        assertEquals(Arrays.asList(polyline, polygon, at(80, 150), circle, poi, building), clicked);
    }

    @Test
    @Config(shadows = BaseMapEngine.class)
    public void baseMapPoiAndBuildingClicksReachTheirListeners() throws Exception {
        final List<Object> clicked = new ArrayList<>();
        map.setOnPOIClickListener(new Map4D.OnPOIClickListener() {
            @Override
            public void onPOIClick(String id, String name, MFLocationCoordinate coordinate) {
                clicked.addAll(Arrays.asList(id, name, coordinate));
            }
        });
        map.setOnBuildingClickListener(new Map4D.OnBuildingClickListener() {
            @Override
            public void onBuildingClick(String buildingId, String name, MFLocationCoordinate coordinate) {
                clicked.addAll(Arrays.asList(buildingId, name, coordinate));
            }
        });
        MFMarker marker = map.addMarker(new MFMarkerOptions().title("Ga"));
        marker.showInfoWindow();
        idle();

        MFLocationCoordinate place = new MFLocationCoordinate(10.77, 106.7);
        // QueryResult's constructors are not public, so reflection builds a result that wraps a
        // POI or a building.
        Constructor<QueryResult> poiResult = QueryResult.class.getDeclaredConstructor(MFPOI.class);
        poiResult.setAccessible(true);
        BaseMapEngine.result = poiResult.newInstance(new MFPOI("place-1", place, "Chợ Bến Thành", Color.RED, "market"));
        tap(100, 100);
        assertEquals(Arrays.asList("place-1", "Chợ Bến Thành", place), clicked);
        // A base-map POI tap also closes the open info window.
        assertFalse(marker.isInfoWindowShown());

        clicked.clear();
        Constructor<QueryResult> buildingResult = QueryResult.class.getDeclaredConstructor(MFBuilding.class);
        buildingResult.setAccessible(true);
        BaseMapEngine.result = buildingResult.newInstance(new MFBuilding("building-1", "Dinh Độc Lập", place));
        tap(100, 100);
        assertEquals(Arrays.asList("building-1", "Dinh Độc Lập", place), clicked);
        // Cleared so that a later run starts with no result set.
        BaseMapEngine.result = null;
    }
}

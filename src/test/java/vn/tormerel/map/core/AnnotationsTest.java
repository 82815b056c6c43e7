/*
 * Exercises each kind of annotation that Map4D can add: markers, polylines, polygons, circles,
 * user POIs and user buildings. Each test builds an annotation from its options and checks three
 * things: that the engine shadow's objects map holds that very instance under its id, that the
 * getters report the options back, and that each setter forwards exactly one named call to the
 * map's annotation delegate. recordDelegateCalls swaps the private annotationDelegate of Map4D for
 * a logging proxy, so a test installs it first and compares the log at the end. Other tests check
 * that shapes keep their own lists, that unchanged values are not sent again, how the manager
 * treats stale ids, and what clear leaves behind.
 */
package vn.tormerel.map.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import vn.tormerel.map.R;
import vn.tormerel.map.annotations.AnnotationDelegate;
import vn.tormerel.map.annotations.MFBitmapDescriptor;
import vn.tormerel.map.annotations.MFBitmapDescriptorFactory;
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
import vn.tormerel.map.overlays.MFTileOverlay;
import vn.tormerel.map.overlays.MFTileOverlayOptions;
import vn.tormerel.map.overlays.MFUrlTileProvider;
import vn.tormerel.map.stubs.ShadowMapNative;
import vn.tormerel.types.MFLocationCoordinate;

public class AnnotationsTest extends MapTestBase {
    /**
     * Shared coordinates for positions and vertices; assertions compare them with equals, and an
     * equal fresh coordinate counts as the same value (see unchanged values).
     */
    private static final MFLocationCoordinate A = new MFLocationCoordinate(21.03, 105.85);
    private static final MFLocationCoordinate B = new MFLocationCoordinate(16.05, 108.2);
    private static final MFLocationCoordinate C = new MFLocationCoordinate(10.77, 106.7);

    /**
     * Puts a recorder between the map's annotations and their delegate: every call's name is kept,
     * then the call goes on.
     */
    static List<String> recordDelegateCalls(Map4D map) throws Exception {
        // The handler fills this list and the caller holds the same list, so names show up in it
        // as calls happen.
        final List<String> calls = new ArrayList<>();
        // Reads the private field by name through reflection; renaming the field in Map4D makes
        // this throw NoSuchFieldException.
        Field field = Map4D.class.getDeclaredField("annotationDelegate");
        field.setAccessible(true);
        // The real delegate is kept so that each logged call still reaches it; otherwise setters
        // would stop reaching the engine.
        final Object delegate = field.get(map);
        // The proxy implements only AnnotationDelegate, so Field.set succeeds only while the
        // field's declared type accepts that interface.
        field.set(map, Proxy.newProxyInstance(AnnotationDelegate.class.getClassLoader(), new Class<?>[]{AnnotationDelegate.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // The name is logged before the call is forwarded, so a call that throws
                        // still appears in the list.
                        calls.add(method.getName());
                        return method.invoke(delegate, args);
                    }
                }));
        return calls;
    }

    /**
     * Only minimum sizes are set; the tests expect an icon rendered from such a view to take them
     * exactly, so 30 by 20 gives an icon 30 wide and 20 high.
     */
    static View sizedView(View view, int width, int height) {
        view.setMinimumWidth(width);
        view.setMinimumHeight(height);
        return view;
    }

    @Test
    public void markerIsAddedWithOptionsChangedAndRemoved() throws Exception {
        // The recorder goes in before anything is added, and the asserted lists show that adding
        // an annotation logs nothing; only setters reach the delegate.
        List<String> calls = recordDelegateCalls(map);
        Object data = new Object();
        MFBitmapDescriptor compass = MFBitmapDescriptorFactory.fromResource(R.drawable.ic_my_position_compass);
        MFMarker marker = map.addMarker(new MFMarkerOptions().position(A).title("Hồ Gươm").snippet("Hà Nội")
                .icon(compass).anchor(0.25f, 0.75f).rotation(30).visible(false).touchable(false).zIndex(5)
                .draggable(true).userData(data));
        ShadowMapNative engine = engine();
        // assertSame proves that the engine registry keys the marker object itself by getId(), not
        // a copy.
        assertSame(marker, engine.objects.get(marker.getId()));
        assertEquals(A, marker.getPosition());
        assertEquals("Hồ Gươm", marker.getTitle());
        assertEquals("Hà Nội", marker.getSnippet());
        assertSame(compass, marker.getIcon());
        // A delta of 0 is sound because 0.25 and 0.75 are exact in both float and double.
        assertEquals(0.25, marker.getAnchorU(), 0);
        assertEquals(0.75, marker.getAnchorV(), 0);
        assertEquals(30, marker.getRotation(), 0);
        assertFalse(marker.isVisible());
        assertFalse(marker.isTouchable());
        assertEquals(5, marker.getZIndex(), 0);
        assertTrue(marker.isDraggable());
        assertSame(data, marker.getUserData());
        // A view wins over an icon; without either the default marker is drawn.
        MFMarker fromView = map.addMarker(new MFMarkerOptions().icon(compass).iconView(sizedView(new View(activity), 30, 20)));
        assertEquals(30, fromView.getIcon().getWidth());
        assertEquals(20, fromView.getIcon().getHeight());
        assertEquals(MFBitmapDescriptorFactory.defaultMarker().getWidth(), map.addMarker(new MFMarkerOptions()).getIcon().getWidth());

        marker.setPosition(B);
        marker.setRotation(90);
        marker.setVisible(true);
        marker.setTouchable(true);
        marker.setZIndex(7);
        marker.setIcon(MFBitmapDescriptorFactory.defaultMarker());
        marker.setWindowAnchor(0.5f, 0.5f);
        // There is one delegate call per setter, in call order; setIcon and setWindowAnchor are
        // forwarded too.
        assertEquals(Arrays.asList("setMarkerPosition", "setRotation", "setMarkerVisible", "setMarkerTouchable",
                "setZIndex", "setMarkerIcon", "setWindowAnchor"), calls);

        // The id is read before removal because remove resets it to -1, which the last line
        // checks.
        long id = marker.getId();
        marker.remove();
        assertFalse(engine.objects.containsKey(id));
        assertEquals(-1, marker.getId());
    }

    @Test
    public void polylineIsAddedWithOptionsChangedAndRemoved() throws Exception {
        List<String> calls = recordDelegateCalls(map);
        MFPolyline polyline = map.addPolyline(new MFPolylineOptions().add(A, B).color(Color.RED).width(6)
                .style(MFPolylineStyle.Dotted).visible(false).touchable(false).zIndex(3).userData("route"));
        ShadowMapNative engine = engine();
        assertSame(polyline, engine.objects.get(polyline.getId()));
        assertEquals(Arrays.asList(A, B), polyline.getPoints());
        assertEquals(Color.RED, polyline.getColor());
        assertEquals(6, polyline.getWidth(), 0);
        // The style is compared by its integer value, which the polyline keeps.
        assertEquals(MFPolylineStyle.Dotted.getValue(), polyline.getStyleValue());
        assertFalse(polyline.isVisible());
        assertFalse(polyline.isTouchable());
        assertEquals(3, polyline.getZIndex(), 0);
        assertEquals("route", polyline.getUserData());

        // A mutable copy is passed, so the path given is not the list the test built with
        // Arrays.asList.
        polyline.setPath(new ArrayList<>(Arrays.asList(A, B, C)));
        polyline.setColor(Color.BLUE);
        polyline.setWidth(2);
        polyline.setStyle(MFPolylineStyle.Solid);
        polyline.setVisible(true);
        polyline.setTouchable(true);
        assertEquals(Arrays.asList("setPolylinePath", "setPolylineStrokeColor", "setPolylineStrokeWidth",
                "setPolylineStyle", "setPolylineVisible", "setPolylineTouchable"), calls);

        long id = polyline.getId();
        polyline.remove();
        assertFalse(engine.objects.containsKey(id));
    }

    @Test
    public void polygonWithHolesIsAddedWithOptionsChangedAndRemoved() throws Exception {
        List<String> calls = recordDelegateCalls(map);
        List<MFLocationCoordinate> hole = Arrays.asList(new MFLocationCoordinate(15, 106),
                new MFLocationCoordinate(15, 107), new MFLocationCoordinate(14, 107));
        // One hole ring is added next to the outer ring A, B, C.
        MFPolygon polygon = map.addPolygon(new MFPolygonOptions().add(A, B, C).addHole(hole).fillColor(Color.GREEN)
                .strokeColor(Color.RED).strokeWidth(2).visible(false).touchable(false).zIndex(4).userData(7));
        ShadowMapNative engine = engine();
        assertSame(polygon, engine.objects.get(polygon.getId()));
        assertEquals(Arrays.asList(A, B, C), polygon.getPoints());
        // getHoles returns a list of rings, so a single hole compares equal to a one-element list
        // holding it.
        assertEquals(Arrays.asList(hole), polygon.getHoles());
        assertEquals(Color.GREEN, polygon.getFillColor());
        assertEquals(Color.RED, polygon.getStrokeColor());
        assertEquals(2, polygon.getStrokeWidth(), 0);
        assertFalse(polygon.isVisible());
        assertFalse(polygon.isTouchable());
        assertEquals(4, polygon.getZIndex(), 0);
        // getUserData returns Object, so the 7 here is boxed to Integer and compared with equals.
        assertEquals(7, polygon.getUserData());

        polygon.setPoints(new ArrayList<>(Arrays.asList(C, B, A)));
        // Setting an empty hole list still forwards setPolygonHoles, because it differs from the
        // single hole set before.
        polygon.setHoles(new ArrayList<List<MFLocationCoordinate>>());
        polygon.setFillColor(Color.BLUE);
        polygon.setStrokeColor(Color.BLUE);
        polygon.setStrokeWidth(1);
        polygon.setVisible(true);
        polygon.setTouchable(true);
        assertEquals(Arrays.asList("setPolygonPoints", "setPolygonHoles", "setPolygonFillColor",
                "setPolygonStrokeColor", "setPolygonStrokeWidth", "setPolygonVisible", "setPolygonTouchable"), calls);

        long id = polygon.getId();
        polygon.remove();
        assertFalse(engine.objects.containsKey(id));
    }

    @Test
    public void shapesKeepTheirOwnListsAndRefuseANegativeStrokeWidth() {
        // The alpha byte 0x7F is 127, and 127 / 255 ≈ 0.498, which lies within the 0.01 tolerance
        // of 0.5 checked below.
        MFPolylineOptions lineOptions = new MFPolylineOptions().add(A, B).color(0x7F0000FF);
        MFPolyline polyline = map.addPolyline(lineOptions);
        // Adding C to the options after addPolyline leaves the polyline at A, B, so the shape does
        // not share the options' point list.
        lineOptions.add(C);
        assertEquals(Arrays.asList(A, B), polyline.getPoints());
        assertEquals(0.5, polyline.getAlpha(), 0.01);

        MFPolygonOptions polygonOptions = new MFPolygonOptions().add(A, B, C);
        MFPolygon polygon = map.addPolygon(polygonOptions);
        // The same holds for polygon points and holes: later changes to the options do not reach
        // the added polygon.
        polygonOptions.add(A).addHole(Arrays.asList(A, B, C));
        assertEquals(Arrays.asList(A, B, C), polygon.getPoints());
        assertTrue(polygon.getHoles().isEmpty());
        // Fixed-size lists from Arrays.asList and Collections.singletonList are accepted by the
        // setters, and the getters then return the new values.
        polygon.setPoints(Arrays.asList(C, B, A));
        polygon.setHoles(Collections.singletonList(Arrays.asList(A, B, C)));
        assertEquals(Arrays.asList(C, B, A), polygon.getPoints());
        assertEquals(1, polygon.getHoles().size());

        // A negative stroke width is rejected by the options builder itself, before any map is
        // involved.
        assertThrows(IllegalArgumentException.class, () -> new MFPolygonOptions().strokeWidth(-3));
    }

    @Test
    public void circleIsAddedWithOptionsChangedAndRemoved() throws Exception {
        List<String> calls = recordDelegateCalls(map);
        MFCircle circle = map.addCircle(new MFCircleOptions().center(A).radius(500).fillColor(Color.GREEN)
                .strokeColor(Color.RED).strokeWidth(3).visible(false).touchable(false).zIndex(2).userData("c"));
        ShadowMapNative engine = engine();
        assertSame(circle, engine.objects.get(circle.getId()));
        assertEquals(A, circle.getCenter());
        assertEquals(500, circle.getRadius(), 0);
        assertEquals(Color.GREEN, circle.getFillColor());
        assertEquals(Color.RED, circle.getStrokeColor());
        assertEquals(3, circle.getStrokeWidth(), 0);
        assertFalse(circle.isVisible());
        assertFalse(circle.isTouchable());
        assertEquals(2, circle.getZIndex(), 0);
        assertEquals("c", circle.getUserData());

        circle.setCenter(B);
        circle.setRadius(800);
        circle.setFillColor(Color.BLUE);
        circle.setStrokeColor(Color.BLUE);
        circle.setStrokeWidth(1);
        circle.setVisible(true);
        circle.setTouchable(true);
        assertEquals(Arrays.asList("setCircleCenter", "setCircleRadius", "setCircleFillColor",
                "setCircleStrokeColor", "setCircleStrokeWidth", "setCircleVisible", "setCircleTouchable"), calls);

        long id = circle.getId();
        circle.remove();
        assertFalse(engine.objects.containsKey(id));
    }

    @Test
    public void userPoiIsAddedWithOptionsChangedAndRemoved() throws Exception {
        List<String> calls = recordDelegateCalls(map);
        // The 24 by 12 icon view is rendered into the POI's icon, so its width is 24.
        MFPOI poi = map.addPOI(new MFPOIOptions().position(A).title("Chợ").subtitle("Đồng Xuân").type("market")
                .titleColor(Color.RED).iconView(sizedView(new View(activity), 24, 12)).visible(false)
                .touchable(false).zIndex(6).userData("p"));
        ShadowMapNative engine = engine();
        assertSame(poi, engine.objects.get(poi.getId()));
        assertEquals(A, poi.getPosition());
        assertEquals("Chợ", poi.getTitle());
        assertEquals("Đồng Xuân", poi.getSubTitle());
        assertEquals("market", poi.getType());
        assertEquals(Color.RED, poi.getTitleColor());
        assertEquals(24, poi.getIcon().getWidth());
        assertFalse(poi.isVisible());
        assertFalse(poi.isTouchable());
        assertEquals(6, poi.getZIndex(), 0);
        assertEquals("p", poi.getUserData());

        poi.setPosition(B);
        poi.setTitle("Chợ Hàn");
        poi.setSubTitle("Đà Nẵng");
        poi.setType("shop");
        poi.setTitleColor(Color.BLUE);
        poi.setIcon(MFBitmapDescriptorFactory.defaultMarker());
        poi.setVisible(true);
        poi.setTouchable(true);
        // setTitleColor is forwarded as setPOIColor, which is the one name here that does not
        // follow its setter's name.
        assertEquals(Arrays.asList("setPOIPosition", "setPOITitle", "setPOISubTitle", "setPOIType", "setPOIColor",
                "setPOIIcon", "setPOIVisible", "setPOITouchable"), calls);

        long id = poi.getId();
        poi.remove();
        assertFalse(engine.objects.containsKey(id));
    }

    @Test
    public void userBuildingIsAddedWithOptionsChangedAndRemoved() throws Exception {
        List<String> calls = recordDelegateCalls(map);
        MFBuilding building = map.addBuilding(new MFBuildingOptions().location(A).name("Tháp").model("tower.obj")
                .texture("tower.png").height(80).scale(2).bearing(45).elevation(5).visible(false).touchable(false));
        ShadowMapNative engine = engine();
        assertSame(building, engine.objects.get(building.getId()));
        assertEquals(A, building.getLocation());
        assertEquals("Tháp", building.getName());
        assertEquals("tower.obj", building.getModel());
        assertEquals("tower.png", building.getTexture());
        assertEquals(80, building.getHeight(), 0);
        assertEquals(2, building.getScale(), 0);
        assertEquals(45, building.getBearing(), 0);
        assertEquals(5, building.getElevation(), 0);
        assertFalse(building.isVisible());
        assertFalse(building.isTouchable());

        building.setLocation(B);
        building.setName("Nhà");
        building.setModel("house.obj");
        // setModel has a file-name form and a coordinate-list form; both forward setBuildingModel,
        // which is why that name appears twice below.
        building.setModel(Arrays.asList(A, B, C));
        building.setTexture("house.png");
        building.setHeight(10);
        building.setScale(1);
        building.setBearing(90);
        building.setElevation(0);
        building.setSelected(true);
        building.setVisible(true);
        building.setTouchable(true);
        assertEquals(Arrays.asList("setBuildingLocation", "setBuildingName", "setBuildingModel", "setBuildingModel",
                "setBuildingTexture", "setBuildingHeight", "setBuildingScale", "setBuildingBearing",
                "setBuildingElevation", "setBuildingSelected", "setBuildingVisible", "setBuildingTouchable"), calls);

        long id = building.getId();
        building.remove();
        assertFalse(engine.objects.containsKey(id));

        // A base-map building has no texture until one is set.
        MFBuilding baseMapBuilding = new MFBuilding("building-1", "Nhà", A);
        baseMapBuilding.setTexture("house.png");
        assertEquals("house.png", baseMapBuilding.getTexture());
    }

    @Test
    public void unchangedValuesAreNotSentAgain() throws Exception {
        // Every setter below receives the value the annotation already holds, so the log must stay
        // empty.
        List<String> calls = recordDelegateCalls(map);
        MFMarker marker = map.addMarker(new MFMarkerOptions().position(A).title("t").snippet("s").rotation(10));
        MFPolyline polyline = map.addPolyline(new MFPolylineOptions().add(A, B));
        MFPolygon polygon = map.addPolygon(new MFPolygonOptions().add(A, B, C).strokeWidth(1));
        MFCircle circle = map.addCircle(new MFCircleOptions().center(A).radius(10));
        MFPOI poi = map.addPOI(new MFPOIOptions().position(A).title("p"));
        MFBuilding building = map.addBuilding(new MFBuildingOptions().location(A).model("m.obj"));

        // A new coordinate with A's latitude and longitude counts as unchanged, so positions are
        // compared by value, not by identity.
        marker.setPosition(new MFLocationCoordinate(A.getLatitude(), A.getLongitude()));
        marker.setTitle("t");
        marker.setSnippet("s");
        marker.setRotation(10);
        // True is already the value because the options never set visible or touchable, as the
        // empty log shows.
        marker.setVisible(true);
        marker.setTouchable(true);
        polyline.setColor(polyline.getColor());
        polyline.setStyle(polyline.getStyle());
        polygon.setFillColor(polygon.getFillColor());
        polygon.setStrokeColor(polygon.getStrokeColor());
        // A stroke width of 1 repeats the width given in the options.
        polygon.setStrokeWidth(1);
        circle.setFillColor(circle.getFillColor());
        circle.setStrokeColor(circle.getStrokeColor());
        poi.setPosition(A);
        poi.setTitle("p");
        poi.setSubTitle(poi.getSubTitle());
        poi.setType(poi.getType());
        poi.setTitleColor(poi.getTitleColor());
        building.setLocation(A);
        building.setName(building.getName());
        building.setModel("m.obj");
        building.setTexture(building.getTexture());
        building.setHeight(building.getHeight());
        // An elevation of 0 matches the building's value, since the options left elevation unset.
        building.setElevation(0);
        assertEquals(new ArrayList<String>(), calls);
    }

    @Test
    public void managerIgnoresUnknownAndRemovedIds() throws Exception {
        // The AnnotationManager is read from a private field of MFMapView so that it can be handed
        // ids directly.
        Field field = MFMapView.class.getDeclaredField("annotationManager");
        field.setAccessible(true);
        AnnotationManager manager = (AnnotationManager) field.get(mapView);
        ShadowMapNative engine = engine();

        MFMarker marker = map.addMarker(new MFMarkerOptions().position(A));
        long removedId = marker.getId();
        marker.remove();
        MFPolyline polyline = map.addPolyline(new MFPolylineOptions().add(A, B));
        // Neither a removed marker's id nor a polyline's id opens an info window; idle runs any
        // queued work before the check that no marker id is set.
        manager.showInfoWindow(removedId);
        manager.showInfoWindow(polyline.getId());
        idle();
        assertEquals(-1, engine.infoWindowMarkerId);

        MFTileOverlay overlay = map.addTileOverlay(new MFTileOverlayOptions().tileProvider(new MFUrlTileProvider() {
            @Override
            public String getTileUrl(int x, int y, int zoom, boolean _3dMode) {
                return null;
            }
        }));
        // Removing a tile overlay's id through the annotation manager leaves it registered, and -1
        // is ignored without throwing.
        manager.removeAnnotation(overlay.getId());
        manager.removeAnnotation(-1);
        assertTrue(engine.objects.containsKey(overlay.getId()));
        // The manager forgets a removed marker, so looking up its old id gives null.
        assertNull(manager.getAnnotation(removedId));
    }

    @Test
    public void clearRemovesEveryAnnotationButTheMyLocationMarker() throws Exception {
        ShadowMapNative engine = engine();
        MFMarker marker = map.addMarker(new MFMarkerOptions().position(A));
        map.addPolyline(new MFPolylineOptions().add(A, B));
        map.addPolygon(new MFPolygonOptions().add(A, B, C));
        map.addCircle(new MFCircleOptions().center(A).radius(10));
        map.addPOI(new MFPOIOptions().position(B));
        map.addBuilding(new MFBuildingOptions().location(C));
        map.clear();
        // idle runs any queued work before the engine's registry is inspected.
        idle();
        MFMarker myLocationMarker = ((MyLocationLayer) mapView.findViewById(R.id.myLocationLayer)).getMyLocationMarker();
        // Comparing the whole list of values proves that exactly one object is left, and that it
        // is the my-location layer's marker.
        assertEquals(Arrays.asList((Object) myLocationMarker), new ArrayList<>(engine.objects.values()));
        // Markers removed by clear get the id -1, as removed ones do.
        assertEquals(-1, marker.getId());
    }
}

/*
 * Stand-in for the native map engine, and through it for the licence server. No machine here has
 * the engine's libraries nor the access-key server, so this Robolectric shadow of MapNative keeps
 * what the library's own code needs: the camera, a Web Mercator projection, the objects by id and
 * a hit test, and it calls back as the engine does. It draws nothing, and its verification refuses
 * every key.
 */
package vn.tormerel.map.stubs;

import android.graphics.Point;
import android.graphics.RectF;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import vn.tormerel.map.annotations.Annotation;
import vn.tormerel.map.annotations.MFBitmapDescriptor;
import vn.tormerel.map.annotations.MFBuilding;
import vn.tormerel.map.annotations.MFCircle;
import vn.tormerel.map.annotations.MFMarker;
import vn.tormerel.map.annotations.MFPOI;
import vn.tormerel.map.annotations.MFPolygon;
import vn.tormerel.map.annotations.MFPolyline;
import vn.tormerel.map.camera.MFCameraPosition;
import vn.tormerel.map.core.MFCoordinateBounds;
import vn.tormerel.map.core.MFTileArea;
import vn.tormerel.map.overlays.MFBuildingOverlay;
import vn.tormerel.map.overlays.MFGroundOverlay;
import vn.tormerel.map.overlays.MFPOIOverlay;
import vn.tormerel.map.overlays.MFTileOverlay;
import vn.tormerel.types.MFLocationCoordinate;

/**
 * One engine per application pointer. Methods the engine only draws with have no shadow, so they
 * do nothing, and those that return something return 0, false or null.
 */
@Implements(className = "vn.tormerel.map.core.MapNative")
public class ShadowMapNative {
    private static final double EARTH_RADIUS = 6378137;

    /**
     * The engines by application pointer, as MapRenderer reaches them.
     */
    static final Map<Long, ShadowMapNative> engines = new HashMap<>();
    private static long lastPointer = 0;

    @RealObject
    private Object realMapNative;

    public MFLocationCoordinate target = new MFLocationCoordinate(0, 0);
    public double zoom = 0;
    public double tilt = 0;
    public double bearing = 0;
    public double minZoom = 0;
    public double maxZoom = 22;

    /**
     * Set by MapRenderer's nativeInit and nativeResize.
     */
    public float density = 1;
    public String accessKey;
    public int width;
    public int height;

    /**
     * Every added annotation, overlay and tile area by id, in the order they were added.
     */
    public final Map<Long, Object> objects = new LinkedHashMap<>();
    private long lastId = 0;

    /**
     * -1 while no info window is open.
     */
    public long infoWindowMarkerId = -1;
    public MFBitmapDescriptor infoWindowIcon;
    public float infoWindowAnchorU;
    public float infoWindowAnchorV;

    public boolean is3DMode = false;
    public boolean poisEnabled = true;
    public boolean buildingsEnabled = true;
    public List<String> filterPlaces = new ArrayList<>();

    /**
     * The engine of a MapNative object.
     */
    public static ShadowMapNative engineOf(Object mapNative) {
        return Shadow.extract(mapNative);
    }

    @Implementation
    protected long nativeInitialize() {
        long pointer = ++lastPointer;
        engines.put(pointer, this);
        return pointer;
    }

    @Implementation
    protected Object nativeVerifyApplication(long applicationPointer) {
        // The licence server's stand-in refuses every key.
        return ReflectionHelpers.getStaticField(
                ReflectionHelpers.loadClass(realMapNative.getClass().getClassLoader(),
                        "vn.tormerel.map.core.MapNative$VerifyStatus"),
                "VERIFY_FAIL");
    }

    // Camera

    @Implementation
    protected MFCameraPosition nativeGetCameraPosition(long applicationPointer) {
        return new MFCameraPosition.Builder().target(target).zoom(zoom).tilt(tilt).bearing(bearing).build();
    }

    @Implementation
    protected void nativeMoveToCameraPosition(long applicationPointer, MFCameraPosition cameraPosition, long animationDuration) {
        moveTo(cameraPosition);
    }

    @Implementation
    protected void nativeFlyToCameraPosition(long applicationPointer, MFCameraPosition cameraPosition, long animationDuration) {
        moveTo(cameraPosition);
    }

    /**
     * A null target or a negative zoom, tilt or bearing (a builder's unset value) keeps the
     * current one.
     */
    private void moveTo(MFCameraPosition camera) {
        changeCamera(camera.getTarget() == null ? target : camera.getTarget(),
                camera.getZoom() < 0 ? zoom : camera.getZoom(),
                camera.getTilt() < 0 ? tilt : camera.getTilt(),
                camera.getBearing() < 0 ? bearing : camera.getBearing());
    }

    @Implementation
    protected void nativeZoomBy(long applicationPointer, float value, int animation) {
        changeCamera(target, zoom + value, tilt, bearing);
    }

    @Implementation
    protected void nativeZoomTo(long applicationPointer, double value, int animation) {
        changeCamera(target, value, tilt, bearing);
    }

    @Implementation
    protected void nativeZoomToTarget(long applicationPointer, float x, float y, double value) {
        zoomAround(x, y, value);
    }

    @Implementation
    protected void nativeZoom(long applicationPointer, float x, float y, float scale) {
        zoomAround(x, y, zoom + scale);
    }

    @Implementation
    protected void nativeFractionZoom(long applicationPointer, float x, float y, float scale) {
        zoomAround(x, y, zoom + scale);
    }

    /**
     * Zooms so that the coordinate under the surface point (x, y) stays there.
     */
    private void zoomAround(double x, double y, double newZoom) {
        MFLocationCoordinate fixed = unproject(x, y, target, zoom);
        newZoom = Math.max(minZoom, Math.min(maxZoom, newZoom));
        double world = worldSize(newZoom);
        changeCamera(coordinate(mercatorX(fixed.getLongitude()) - (x - width / 2.0) / world,
                mercatorY(fixed.getLatitude()) - (y - height / 2.0) / world), newZoom, tilt, bearing);
    }

    @Implementation
    protected void nativeMoveBy(long applicationPointer, double dx, double dy) {
        double world = worldSize(zoom);
        changeCamera(coordinate(mercatorX(target.getLongitude()) + dx / world,
                mercatorY(target.getLatitude()) - dy / world), zoom, tilt, bearing);
    }

    @Implementation
    protected void nativeMoveByVelocity(long applicationPointer, double velocityX, double velocityY) {
        nativeMoveBy(applicationPointer, velocityX / 4, velocityY / 4);
    }

    @Implementation
    protected void nativeSetBearing(long applicationPointer, float degrees, float duration) {
        double newBearing = degrees % 360.0;
        changeCamera(target, zoom, tilt, newBearing < 0 ? newBearing + 360 : newBearing);
    }

    @Implementation
    protected void nativeSetTilt(long applicationPointer, float degrees) {
        changeCamera(target, zoom, Math.max(0, Math.min(60, degrees)), bearing);
    }

    /**
     * Sets the camera at once, the zoom kept within the preferences, and reports it as changing
     * (1) and changed (2).
     */
    private void changeCamera(MFLocationCoordinate newTarget, double newZoom, double newTilt, double newBearing) {
        target = newTarget;
        zoom = Math.max(minZoom, Math.min(maxZoom, newZoom));
        tilt = newTilt;
        bearing = newBearing;
        ReflectionHelpers.callInstanceMethod(realMapNative, "onMapChanged", ClassParameter.from(int.class, 1));
        ReflectionHelpers.callInstanceMethod(realMapNative, "onMapChanged", ClassParameter.from(int.class, 2));
    }

    @Implementation
    protected void nativeSetMinZoomPreference(long applicationPointer, double value) {
        minZoom = value;
    }

    @Implementation
    protected void nativeSetMaxZoomPreference(long applicationPointer, double value) {
        maxZoom = value;
    }

    // Projection: Web Mercator, the target at the centre of the surface; tilt, bearing and
    // elevation are left out.

    private double worldSize(double zoom) {
        return 256 * density * Math.pow(2, zoom);
    }

    private static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static MFLocationCoordinate coordinate(double mercatorX, double mercatorY) {
        return new MFLocationCoordinate(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * mercatorY)))),
                mercatorX * 360 - 180);
    }

    /**
     * Surface pixels {x, y} of a coordinate under a camera target and zoom.
     */
    private double[] project(MFLocationCoordinate position, MFLocationCoordinate target, double zoom) {
        double world = worldSize(zoom);
        return new double[]{
                (mercatorX(position.getLongitude()) - mercatorX(target.getLongitude())) * world + width / 2.0,
                (mercatorY(position.getLatitude()) - mercatorY(target.getLatitude())) * world + height / 2.0};
    }

    private MFLocationCoordinate unproject(double x, double y, MFLocationCoordinate target, double zoom) {
        double world = worldSize(zoom);
        return coordinate(mercatorX(target.getLongitude()) + (x - width / 2.0) / world,
                mercatorY(target.getLatitude()) + (y - height / 2.0) / world);
    }

    private static Point point(double[] xy) {
        return new Point((int) Math.round(xy[0]), (int) Math.round(xy[1]));
    }

    @Implementation
    protected Point nativeLatLngToScreenCoordinate(long applicationPointer, double latitude, double longitude, double elevation) {
        return point(project(new MFLocationCoordinate(latitude, longitude), target, zoom));
    }

    @Implementation
    protected MFLocationCoordinate nativeScreenCoordinateToLatLng(long applicationPointer, double x, double y, double elevation) {
        return unproject(x, y, target, zoom);
    }

    @Implementation
    protected Point nativeLatLngToScreenCoordinateWithCameraPosition(long applicationPointer, double latitude, double longitude, MFCameraPosition cameraPosition, double elevation, boolean is3DMode) {
        return point(project(new MFLocationCoordinate(latitude, longitude), cameraPosition.getTarget(), cameraPosition.getZoom()));
    }

    @Implementation
    protected MFLocationCoordinate nativeScreenCoordinateToLatLngWithCameraPosition(long applicationPointer, double x, double y, MFCameraPosition cameraPosition, double elevation, boolean is3DMode) {
        return unproject(x, y, cameraPosition.getTarget(), cameraPosition.getZoom());
    }

    @Implementation
    protected Point nativeGetScreenSize(long applicationPointer) {
        return new Point(width, height);
    }

    /**
     * The zoom that fits the bounds in the surface less the padding, and the target that centres
     * them in the padded area.
     */
    @Implementation
    protected MFCameraPosition nativeGetCameraPositionForLatLngBounds(long applicationPointer, MFCoordinateBounds latLngBounds, float paddingLeft, float paddingTop, float paddingRight, float paddingBottom) {
        MFLocationCoordinate southWest = latLngBounds.getSouthWest();
        MFLocationCoordinate northEast = latLngBounds.getNorthEast();
        double west = mercatorX(southWest.getLongitude());
        double east = mercatorX(northEast.getLongitude());
        double north = mercatorY(northEast.getLatitude());
        double south = mercatorY(southWest.getLatitude());
        double scale = Math.min((width - paddingLeft - paddingRight) / (east - west),
                (height - paddingTop - paddingBottom) / (south - north));
        double fitZoom = Math.max(minZoom, Math.min(maxZoom, Math.log(scale / (256 * density)) / Math.log(2)));
        double world = worldSize(fitZoom);
        MFLocationCoordinate centre = coordinate((west + east) / 2 - (paddingLeft - paddingRight) / (2 * world),
                (north + south) / 2 - (paddingTop - paddingBottom) / (2 * world));
        return new MFCameraPosition.Builder().target(centre).zoom(fitZoom).tilt(0).bearing(0).build();
    }

    // Objects

    private long add(Object object) {
        long id = ++lastId;
        objects.put(id, object);
        return id;
    }

    @Implementation
    protected long nativeAddMarker(long applicationPointer, MFMarker marker) {
        return add(marker);
    }

    @Implementation
    protected long nativeAddPolyline(long applicationPointer, MFPolyline polyline) {
        return add(polyline);
    }

    @Implementation
    protected long nativeAddPolygon(long applicationPointer, MFPolygon polygon) {
        return add(polygon);
    }

    @Implementation
    protected long nativeAddCircle(long applicationPointer, MFCircle circle) {
        return add(circle);
    }

    @Implementation
    protected long nativeAddPOI(long applicationPointer, MFPOI poi) {
        return add(poi);
    }

    @Implementation
    protected long nativeAddBuilding(long applicationPointer, MFBuilding building) {
        return add(building);
    }

    @Implementation
    protected long nativeAddTileOverlay(long applicationPointer, MFTileOverlay tileOverlay) {
        return add(tileOverlay);
    }

    @Implementation
    protected long nativeAddBuildingOverlay(long applicationPointer, MFBuildingOverlay buildingOverlay) {
        return add(buildingOverlay);
    }

    @Implementation
    protected long nativeAddGroundOverlay(long applicationPointer, MFGroundOverlay groundOverlay) {
        return add(groundOverlay);
    }

    @Implementation
    protected long nativeAddPOIOverlay(long applicationPointer, MFPOIOverlay poiOverlay) {
        return add(poiOverlay);
    }

    @Implementation
    protected long nativeAddTileArea(long applicationPointer, MFTileArea tileArea) {
        return add(tileArea);
    }

    @Implementation
    protected void nativeRemoveAnnotation(long applicationPointer, long annotationId) {
        objects.remove(annotationId);
        if (annotationId == infoWindowMarkerId) {
            infoWindowMarkerId = -1;
            infoWindowIcon = null;
        }
    }

    @Implementation
    protected void nativeRemoveTileOverlay(long applicationPointer, long tileOverlayId) {
        objects.remove(tileOverlayId);
    }

    @Implementation
    protected void nativeRemoveBuildingOverlay(long applicationPointer, long buildingOverlayId) {
        objects.remove(buildingOverlayId);
    }

    @Implementation
    protected void nativeRemoveGroundOverlay(long applicationPointer, long groundOverlayId) {
        objects.remove(groundOverlayId);
    }

    @Implementation
    protected void nativeRemovePOIOverlay(long applicationPointer, long poiOverlayId) {
        objects.remove(poiOverlayId);
    }

    @Implementation
    protected void nativeRemoveTileArea(long applicationPointer, long tileAreaId) {
        objects.remove(tileAreaId);
    }

    // Info windows

    @Implementation
    protected void nativeShowInfoWindow(long applicationPointer, long markerId, MFBitmapDescriptor icon, float windowAnchorU, float windowAnchorV) {
        infoWindowMarkerId = markerId;
        infoWindowIcon = icon;
        infoWindowAnchorU = windowAnchorU;
        infoWindowAnchorV = windowAnchorV;
    }

    @Implementation
    protected void nativeUpdateInfoWindowIcon(long applicationPointer, long markerId, MFBitmapDescriptor icon) {
        infoWindowIcon = icon;
    }

    @Implementation
    protected void nativeHideInfoWindow(long applicationPointer, long markerId) {
        if (markerId == infoWindowMarkerId) {
            infoWindowMarkerId = -1;
            infoWindowIcon = null;
        }
    }

    // Hit test, in surface pixels

    /**
     * The open info window first, then the topmost visible and touchable annotation that the
     * rectangle meets: the highest z-index, and of equal ones the latest added.
     */
    @Implementation
    protected Object nativeQueryBuildingAndAnnotations(long applicationPointer, RectF rectF) {
        if (infoWindowMarkerId != -1) {
            RectF markerRect = iconRect((MFMarker) objects.get(infoWindowMarkerId));
            float anchorX = markerRect.left + infoWindowAnchorU * markerRect.width();
            float anchorY = markerRect.top + infoWindowAnchorV * markerRect.height();
            RectF windowRect = new RectF(anchorX - infoWindowIcon.getWidth() / 2f, anchorY - infoWindowIcon.getHeight(),
                    anchorX + infoWindowIcon.getWidth() / 2f, anchorY);
            if (RectF.intersects(windowRect, rectF)) {
                return queryResult(infoWindowMarkerId, true);
            }
        }
        Annotation hit = null;
        for (Object object : objects.values()) {
            if (object instanceof Annotation && isHit((Annotation) object, rectF)
                    && (hit == null || ((Annotation) object).getZIndex() >= hit.getZIndex())) {
                hit = (Annotation) object;
            }
        }
        return hit == null ? null : queryResult(hit.getId(), false);
    }

    private Object queryResult(long annotationId, boolean infoWindow) {
        return ReflectionHelpers.callConstructor(
                ReflectionHelpers.loadClass(realMapNative.getClass().getClassLoader(), "vn.tormerel.map.core.QueryResult"),
                ClassParameter.from(long.class, annotationId), ClassParameter.from(boolean.class, infoWindow));
    }

    /**
     * A marker's icon at its projected position, placed by its anchor.
     */
    private RectF iconRect(MFMarker marker) {
        double[] xy = project(marker.getPosition(), target, zoom);
        float left = (float) (xy[0] - marker.getAnchorU() * marker.getIcon().getWidth());
        float top = (float) (xy[1] - marker.getAnchorV() * marker.getIcon().getHeight());
        return new RectF(left, top, left + marker.getIcon().getWidth(), top + marker.getIcon().getHeight());
    }

    private boolean isHit(Annotation annotation, RectF rect) {
        float x = rect.centerX();
        float y = rect.centerY();
        if (annotation instanceof MFMarker) {
            MFMarker marker = (MFMarker) annotation;
            return marker.isVisible() && marker.isTouchable() && RectF.intersects(iconRect(marker), rect);
        } else if (annotation instanceof MFPOI) {
            MFPOI poi = (MFPOI) annotation;
            if (!poi.isVisible() || !poi.isTouchable()) {
                return false;
            }
            double[] xy = project(poi.getPosition(), target, zoom);
            if (poi.getIcon() == null) {
                return rect.contains((float) xy[0], (float) xy[1]);
            }
            float halfWidth = poi.getIcon().getWidth() / 2f;
            float halfHeight = poi.getIcon().getHeight() / 2f;
            return RectF.intersects(new RectF((float) xy[0] - halfWidth, (float) xy[1] - halfHeight,
                    (float) xy[0] + halfWidth, (float) xy[1] + halfHeight), rect);
        } else if (annotation instanceof MFBuilding) {
            MFBuilding building = (MFBuilding) annotation;
            double[] xy = project(building.getLocation(), target, zoom);
            return building.isVisible() && building.isTouchable() && rect.contains((float) xy[0], (float) xy[1]);
        } else if (annotation instanceof MFCircle) {
            MFCircle circle = (MFCircle) annotation;
            double[] xy = project(circle.getCenter(), target, zoom);
            double metresPerPixel = Math.cos(Math.toRadians(circle.getCenter().getLatitude()))
                    * 2 * Math.PI * EARTH_RADIUS / worldSize(zoom);
            return circle.isVisible() && circle.isTouchable()
                    && Math.hypot(x - xy[0], y - xy[1]) <= circle.getRadius() / metresPerPixel;
        } else if (annotation instanceof MFPolygon) {
            MFPolygon polygon = (MFPolygon) annotation;
            if (!polygon.isVisible() || !polygon.isTouchable() || !contains(polygon.getPoints(), x, y)) {
                return false;
            }
            for (List<MFLocationCoordinate> hole : polygon.getHoles()) {
                if (contains(hole, x, y)) {
                    return false;
                }
            }
            return true;
        } else if (annotation instanceof MFPolyline) {
            MFPolyline polyline = (MFPolyline) annotation;
            if (!polyline.isVisible() || !polyline.isTouchable()) {
                return false;
            }
            double reach = rect.width() / 2 + polyline.getWidth() * density / 2;
            List<MFLocationCoordinate> points = polyline.getPoints();
            for (int i = 1; i < points.size(); i++) {
                if (distanceToSegment(x, y, project(points.get(i - 1), target, zoom), project(points.get(i), target, zoom)) <= reach) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether the surface point lies inside the ring, by counting the edges a ray to the right
     * crosses.
     */
    private boolean contains(List<MFLocationCoordinate> ring, double x, double y) {
        boolean inside = false;
        for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
            double[] a = project(ring.get(i), target, zoom);
            double[] b = project(ring.get(j), target, zoom);
            if ((a[1] > y) != (b[1] > y) && x < a[0] + (y - a[1]) * (b[0] - a[0]) / (b[1] - a[1])) {
                inside = !inside;
            }
        }
        return inside;
    }

    private static double distanceToSegment(double x, double y, double[] a, double[] b) {
        double dx = b[0] - a[0];
        double dy = b[1] - a[1];
        double lengthSquared = dx * dx + dy * dy;
        double t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, ((x - a[0]) * dx + (y - a[1]) * dy) / lengthSquared));
        return Math.hypot(x - (a[0] + t * dx), y - (a[1] + t * dy));
    }

    // Modes and settings

    @Implementation
    protected void nativeEnable3DMode(long applicationPointer, boolean enable) {
        if (is3DMode != enable) {
            is3DMode = enable;
            ReflectionHelpers.callInstanceMethod(realMapNative, "onMapModeChange",
                    ClassParameter.from(int.class, 3), ClassParameter.from(boolean.class, enable));
        }
    }

    @Implementation
    protected boolean nativeIs3DMode(long applicationPointer) {
        return is3DMode;
    }

    @Implementation
    protected void nativeSetPOIsEnabled(long applicationPointer, boolean value) {
        poisEnabled = value;
    }

    @Implementation
    protected boolean nativeIsPOIsEnabled(long applicationPointer) {
        return poisEnabled;
    }

    @Implementation
    protected void nativeSetBuildingsEnabled(long applicationPointer, boolean value) {
        buildingsEnabled = value;
    }

    @Implementation
    protected boolean nativeIsBuildingsEnabled(long applicationPointer) {
        return buildingsEnabled;
    }

    @Implementation
    protected void nativeSetFilterPlaces(long applicationPointer, List<String> placeTypes) {
        filterPlaces = placeTypes;
    }

    @Implementation
    protected List<String> nativeGetFilterPlaces(long applicationPointer) {
        return filterPlaces;
    }
}

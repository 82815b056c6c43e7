/*
 * Keeps a registry of map annotations (markers, polylines, polygons, circles, POIs and buildings)
 * keyed by id, and passes every add, property change and removal on to mapNative. Each add hands
 * the object to mapNative first and then records it in the annotations array. Nearly all per-id
 * calls first reject -1 and ids not in that array, so calls for unknown or removed ids do nothing.
 * Info-window state lives in infoWindowManager, which holds one selected marker id that the show,
 * hide and deselect paths read and write. isAnnotationsHit turns a hit-test result into listener
 * callbacks, and the drag hooks pass marker drags on to the drag listener.
 */
package vn.tormerel.map.core;

import android.location.Location;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;

import java.util.List;

import vn.tormerel.map.annotations.Annotation;
import vn.tormerel.map.annotations.MFBitmapDescriptor;
import vn.tormerel.map.annotations.MFBitmapDescriptorFactory;
import vn.tormerel.map.annotations.MFBuilding;
import vn.tormerel.map.annotations.MFCircle;
import vn.tormerel.map.annotations.MFMarker;
import vn.tormerel.map.annotations.MFPOI;
import vn.tormerel.map.annotations.MFPolygon;
import vn.tormerel.map.annotations.MFPolyline;
import vn.tormerel.types.MFLocationCoordinate;

class AnnotationManager {
    private final MapNative mapNative;

    private final InfoWindowManager infoWindowManager = new InfoWindowManager();
    /**
     * Id-to-annotation registry. Membership here is what the per-id guards check, so an id is
     * usable only between its add call and its removal.
     */
    private final LongSparseArray<Annotation> annotations;

    /**
     * Every listener field may be null; each call site checks for null before invoking it, and a
     * null listener simply turns that callback off.
     */
    private Map4D.OnMarkerClickListener onMarkerClickListener;
    private Map4D.OnMarkerDragListener onMarkerDragListener;
    private Map4D.OnMyLocationClickListener onMyLocationClickListener;

    private Map4D.OnPolylineClickListener onPolylineClickListener;
    private Map4D.OnPolygonClickListener onPolygonClickListener;
    private Map4D.OnCircleClickListener onCircleClickListener;

    private Map4D.OnUserPOIClickListener onUserPOIClickListener;
    private Map4D.OnUserBuildingClickListener onUserBuildingClickListener;
    /**
     * -1 means no location marker is set, and it is also the sentinel id that every guard rejects;
     * removeAnnotations skips whichever key is stored here.
     */
    private long locationMarkerId = -1;

    AnnotationManager(MapNative mapNative) {
        this.mapNative = mapNative;
        this.annotations = new LongSparseArray<>();
    }

    /**
     * LongSparseArray.append is the fast path for keys larger than all existing ones and falls
     * back to put otherwise, so re-adding an existing id replaces its entry.
     */
    void addMarker(MFMarker marker) {
        mapNative.addMarker(marker);
        annotations.append(marker.getId(), marker);
    }

    /**
     * Delegates to removeAnnotations, so the location marker survives a clear.
     */
    void clear() {
        removeAnnotations();
    }

    /**
     * Only the marker whose window is shown is hidden; other ids are ignored. The selection is
     * cleared only after mapNative has hidden the window.
     */
    void hideInfoWindow(long markerId) {
        if (!isInfoWindowShown(markerId)) return;

        mapNative.hideInfoWindow(markerId);
        infoWindowManager.removeSelectedMarkerId();
    }

    /**
     * Checks the sentinel, registration and type before asking infoWindowManager, so an unknown id
     * or a polyline id always reports false.
     */
    boolean isInfoWindowShown(long markerId) {
        if (markerId == -1 || annotations.indexOfKey(markerId) < 0) return false;

        Annotation annotation = annotations.get(markerId);
        if (!(annotation instanceof MFMarker)) return false;
        return infoWindowManager.isInfoWindowShown(markerId);
    }

    void setInfoWindowAdapter(Map4D.InfoWindowAdapter infoWindowAdapter) {
        infoWindowManager.setInfoWindowAdapter(infoWindowAdapter);
    }

    void setOnMarkerClickListener(@Nullable Map4D.OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    void setOnMarkerDragListener(@Nullable Map4D.OnMarkerDragListener listener) {
        onMarkerDragListener = listener;
    }

    void setOnMyLocationClickListener(@Nullable Map4D.OnMyLocationClickListener listener) {
        onMyLocationClickListener = listener;
    }

    void setOnPolylineClickListener(@Nullable Map4D.OnPolylineClickListener listener) {
        onPolylineClickListener = listener;
    }

    void setOnPolygonClickListener(@Nullable Map4D.OnPolygonClickListener listener) {
        onPolygonClickListener = listener;
    }

    void setOnCircleClickListener(@Nullable Map4D.OnCircleClickListener listener) {
        onCircleClickListener = listener;
    }

    void setOnUserPOIClickListener(@Nullable Map4D.OnUserPOIClickListener listener) {
        onUserPOIClickListener = listener;
    }

    void setOnUserBuildingClickListener(@Nullable Map4D.OnUserBuildingClickListener listener) {
        onUserBuildingClickListener = listener;
    }

    /**
     * Standard guard shared by the per-id setters: -1 or an unregistered id returns before
     * mapNative is called. The guard checks presence only, not type.
     */
    void setMarkerVisible(long markerId, boolean visible) {
        if (markerId == -1 || annotations.indexOfKey(markerId) < 0) return;
        mapNative.setMarkerVisible(markerId, visible);
    }

    void setMarkerTouchable(long markerId, boolean touchable) {
        if (markerId == -1 || annotations.indexOfKey(markerId) < 0) return;
        mapNative.setMarkerTouchable(markerId, touchable);
    }

    void setZIndex(long id, float zIndex) {
        if (id == -1 || annotations.indexOfKey(id) < 0) return;
        mapNative.setAnnotationZIndex(id, zIndex);
    }

    void setMarkerPosition(long markerId, MFLocationCoordinate position) {
        if (markerId == -1 || annotations.indexOfKey(markerId) < 0) return;
        mapNative.setMarkerPosition(markerId, position);
    }

    /**
     * No guard: any id is stored as given, and it only changes which key removeAnnotations skips.
     */
    void setLocationMarkerId(long id) {
        locationMarkerId = id;
    }

    void setMarkerIcon(long markerId, MFBitmapDescriptor icon) {
        if (markerId == -1 || annotations.indexOfKey(markerId) < 0) return;
        mapNative.setMarkerIcon(markerId, icon);
    }

    void setRotation(long markerId, double rotation) {
        if (markerId == -1 || annotations.indexOfKey(markerId) < 0) return;
        mapNative.setRotation(markerId, rotation);
    }

    void setWindowAnchor(long markerId, float windowAnchorU, float windowAnchorV) {
        if (markerId == -1 || annotations.indexOfKey(markerId) < 0) return;
        mapNative.setWindowAnchor(markerId, windowAnchorU, windowAnchorV);
    }

    /**
     * Rebuilds the window bitmap only while this marker's window is already shown; if the view
     * comes back null, the native icon is left as it was.
     */
    void updateInfoWindowView(long markerId) {
        if (markerId == -1 || annotations.indexOfKey(markerId) < 0) return;
        if (!isInfoWindowShown(markerId)) return;

        Annotation annotation = annotations.get(markerId);
        if (annotation instanceof MFMarker) {
            MFMarker marker = (MFMarker) annotation;
            View view = infoWindowManager.getInfoWindowView(marker);
            if (view != null) {
                updateInfoWindowIcon(markerId, view);
            }
        }
    }

    /**
     * Unlike most per-id methods this does not check the id; it renders the view into a bitmap
     * descriptor and replaces the native window icon with it.
     */
    void updateInfoWindowIcon(long markerId, View view) {
        MFBitmapDescriptor icon = MFBitmapDescriptorFactory.fromView(view);
        mapNative.updateInfoWindowIcon(markerId, icon);
    }

    /**
     * The selection is recorded only after mapNative has been asked to show the window, and no id
     * check is made here.
     */
    void showInfoWindow(long markerId, View view, float windowAnchorU, float windowAnchorV) {
        MFBitmapDescriptor icon = MFBitmapDescriptorFactory.fromView(view);
        mapNative.showInfoWindow(markerId, icon, windowAnchorU, windowAnchorV);
        infoWindowManager.setSelectedMarkerId(markerId);
    }

    /**
     * Shows the window for a registered marker that has none showing. A non-marker id, or a marker
     * whose window is already shown, returns with nothing changed.
     */
    void showInfoWindow(long markerId) {
        if (markerId == -1 || annotations.indexOfKey(markerId) < 0) return;

        Annotation annotation = annotations.get(markerId);
        if (!(annotation instanceof MFMarker)) return;

        MFMarker marker = (MFMarker) annotation;
        if (isInfoWindowShown(markerId)) return;

        // Must run before showing: deselectMarker reads the selected id, so running it afterwards
        // would hide the marker just shown. If the view below is null, the old window stays hidden
        // and nothing new appears.
        deselectMarker();

        float windowAnchorU = marker.getWindowAnchorU();
        float windowAnchorV = marker.getWindowAnchorV();
        View view = infoWindowManager.getInfoWindowView(marker);
        if (view != null) {
            showInfoWindow(markerId, view, windowAnchorU, windowAnchorV);
        }
    }

    /**
     * Returns early when this marker's window is already shown; otherwise the work goes through
     * the marker's own showInfoWindow.
     */
    void selectMarker(@NonNull MFMarker marker) {
        if (isInfoWindowShown(marker.getId())) return;
        marker.showInfoWindow();
    }

    /**
     * A negative selected id means nothing is selected. A selected id that is no longer registered
     * yields null and fails the instanceof check, so nothing is hidden.
     */
    void deselectMarker() {
        long selectedMarkerId = infoWindowManager.getSelectedMarkerId();
        if (selectedMarkerId < 0) return;

        Annotation annotation = annotations.get(selectedMarkerId);
        if (annotation instanceof MFMarker) {
            MFMarker marker = (MFMarker) annotation;
            if (marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
            }
        }
    }

    void addPolyline(MFPolyline polyline) {
        mapNative.addPolyline(polyline);
        annotations.append(polyline.getId(), polyline);
    }

    void addPolygon(MFPolygon polygon) {
        mapNative.addPolygon(polygon);
        annotations.append(polygon.getId(), polygon);
    }

    void addCircle(MFCircle circle) {
        mapNative.addCircle(circle);
        annotations.append(circle.getId(), circle);
    }

    void addBuilding(MFBuilding building) {
        mapNative.addBuilding(building);
        annotations.append(building.getId(), building);
    }

    void setPolylineVisible(long polylineId, boolean visible) {
        if (polylineId == -1 || annotations.indexOfKey(polylineId) < 0) return;
        mapNative.setPolylineVisible(polylineId, visible);
    }

    void setPolylineTouchable(long polylineId, boolean touchable) {
        if (polylineId == -1 || annotations.indexOfKey(polylineId) < 0) return;
        mapNative.setPolylineTouchable(polylineId, touchable);
    }

    void setPolylineStrokeWidth(long polylineId, float width) {
        if (polylineId == -1 || annotations.indexOfKey(polylineId) < 0) return;
        mapNative.setPolylineStrokeWidth(polylineId, width);
    }

    void setPolylineStrokeColor(long polylineId, int color) {
        if (polylineId == -1 || annotations.indexOfKey(polylineId) < 0) return;
        mapNative.setPolylineStrokeColor(polylineId, color);
    }

    /**
     * The path list goes to mapNative as is; it is not checked for null or emptiness here.
     */
    void setPolylinePath(long polylineId, List<MFLocationCoordinate> path) {
        if (polylineId == -1 || annotations.indexOfKey(polylineId) < 0) return;
        mapNative.setPolylinePath(polylineId, path);
    }

    void setPolylineStyle(long polylineId, MFPolylineStyle style) {
        if (polylineId == -1 || annotations.indexOfKey(polylineId) < 0) return;
        mapNative.setPolylineStyle(polylineId, style);
    }

    public void setPolygonVisible(long polygonId, boolean visible) {
        if (polygonId == -1 || annotations.indexOfKey(polygonId) < 0) return;
        mapNative.setPolygonVisible(polygonId, visible);
    }

    public void setPolygonTouchable(long polygonId, boolean touchable) {
        if (polygonId == -1 || annotations.indexOfKey(polygonId) < 0) return;
        mapNative.setPolygonTouchable(polygonId, touchable);
    }

    public void setPolygonFillColor(long polygonId, int fillColor) {
        if (polygonId == -1 || annotations.indexOfKey(polygonId) < 0) return;
        mapNative.setPolygonFillColor(polygonId, fillColor);
    }

    public void setPolygonStrokeColor(long polygonId, int strokeColor) {
        if (polygonId == -1 || annotations.indexOfKey(polygonId) < 0) return;
        mapNative.setPolygonStrokeColor(polygonId, strokeColor);
    }

    public void setPolygonStrokeWidth(long polygonId, float strokeWidth) {
        if (polygonId == -1 || annotations.indexOfKey(polygonId) < 0) return;
        mapNative.setPolygonStrokeWidth(polygonId, strokeWidth);
    }

    public void setPolygonPoints(long polygonId, List<MFLocationCoordinate> points) {
        if (polygonId == -1 || annotations.indexOfKey(polygonId) < 0) return;
        mapNative.setPolygonPoints(polygonId, points);
    }

    /**
     * The nested list goes to mapNative unchanged after the usual id guard.
     */
    public void setPolygonHoles(long polygonId, List<List<MFLocationCoordinate>> holes) {
        if (polygonId == -1 || annotations.indexOfKey(polygonId) < 0) return;
        mapNative.setPolygonHoles(polygonId, holes);
    }

    /**
     * The radius is passed through with no range check here.
     */
    public void setCircleRadius(long circleId, double radius) {
        if (circleId == -1 || annotations.indexOfKey(circleId) < 0) return;
        mapNative.setCircleRadius(circleId, radius);
    }

    public void setCircleVisible(long circleId, boolean visible) {
        if (circleId == -1 || annotations.indexOfKey(circleId) < 0) return;
        mapNative.setCircleVisible(circleId, visible);
    }

    public void setCircleTouchable(long circleId, boolean touchable) {
        if (circleId == -1 || annotations.indexOfKey(circleId) < 0) return;
        mapNative.setCircleTouchable(circleId, touchable);
    }

    public void setCircleFillColor(long circleId, int fillColor) {
        if (circleId == -1 || annotations.indexOfKey(circleId) < 0) return;
        mapNative.setCircleFillColor(circleId, fillColor);
    }

    public void setCircleStrokeColor(long circleId, int strokeColor) {
        if (circleId == -1 || annotations.indexOfKey(circleId) < 0) return;
        mapNative.setCircleStrokeColor(circleId, strokeColor);
    }

    public void setCircleStrokeWidth(long circleId, float strokeWidth) {
        if (circleId == -1 || annotations.indexOfKey(circleId) < 0) return;
        mapNative.setCircleStrokeWidth(circleId, strokeWidth);
    }

    public void setCircleCenter(long circleId, MFLocationCoordinate center) {
        if (circleId == -1 || annotations.indexOfKey(circleId) < 0) return;
        mapNative.setCircleCenter(circleId, center);
    }

    public void setOnInfoWindowClickListener(@Nullable Map4D.OnInfoWindowClickListener listener) {
        infoWindowManager.setOnInfoWindowClickListener(listener);
    }

    /**
     * Same order as the other adds: mapNative first, then the registry entry.
     */
    void addPOI(MFPOI poi) {
        mapNative.addPOI(poi);
        annotations.append(poi.getId(), poi);
    }

    /**
     * The POI setters all use the standard guard and pass their value straight to mapNative.
     */
    void setPOIPosition(long id, MFLocationCoordinate position) {
        if (id == -1 || annotations.indexOfKey(id) < 0) return;
        mapNative.setPOIPosition(id, position);
    }

    void setPOITitle(long id, String title) {
        if (id == -1 || annotations.indexOfKey(id) < 0) return;
        mapNative.setPOITitle(id, title);
    }

    void setPOISubTitle(long id, String subTitle) {
        if (id == -1 || annotations.indexOfKey(id) < 0) return;
        mapNative.setPOISubTitle(id, subTitle);
    }

    void setPOIType(long id, String type) {
        if (id == -1 || annotations.indexOfKey(id) < 0) return;
        mapNative.setPOIType(id, type);
    }

    void setPOIColor(long id, int color) {
        if (id == -1 || annotations.indexOfKey(id) < 0) return;
        mapNative.setPOIColor(id, color);
    }

    void setPOIIcon(long id, MFBitmapDescriptor icon) {
        if (id == -1 || annotations.indexOfKey(id) < 0) return;
        mapNative.setPOIIcon(id, icon);
    }

    void setPOIVisible(long id, boolean visible) {
        if (id == -1 || annotations.indexOfKey(id) < 0) return;
        mapNative.setPOIVisible(id, visible);
    }

    void setPOITouchable(long id, boolean touchable) {
        if (id == -1 || annotations.indexOfKey(id) < 0) return;
        mapNative.setPOITouchable(id, touchable);
    }

    /**
     * Two overloads share the guard: one passes a model string, the other a coordinate list, and
     * both go to mapNative.setBuildingModel.
     */
    public void setBuildingModel(long id, String model) {
        if (id == -1 || annotations.indexOfKey(id) < 0) return;
        mapNative.setBuildingModel(id, model);
    }

    public void setBuildingModel(long id, List<MFLocationCoordinate> coordinates) {
        if (id == -1 || annotations.indexOfKey(id) < 0) return;
        mapNative.setBuildingModel(id, coordinates);
    }

    public void setBuildingTexture(long id, String texture) {
        if (id == -1 || annotations.indexOfKey(id) < 0) return;
        mapNative.setBuildingTexture(id, texture);
    }

    public void setBuildingHeight(long id, double height) {
        if (id == -1 || annotations.indexOfKey(id) < 0) return;
        mapNative.setBuildingHeight(id, height);
    }

    public void setBuildingLocation(long id, MFLocationCoordinate location) {
        if (id == -1 || annotations.indexOfKey(id) < 0) return;
        mapNative.setBuildingLocation(id, location);
    }

    public void setBuildingScale(long id, double scale) {
        if (id == -1 || annotations.indexOfKey(id) < 0) return;
        mapNative.setBuildingScale(id, scale);
    }

    public void setBuildingBearing(long id, double bearing) {
        if (id == -1 || annotations.indexOfKey(id) < 0) return;
        mapNative.setBuildingBearing(id, bearing);
    }

    public void setBuildingElevation(long id, float elevation) {
        if (id == -1 || annotations.indexOfKey(id) < 0) return;
        mapNative.setBuildingElevation(id, elevation);
    }

    public void setBuildingName(long id, String name) {
        if (id == -1 || annotations.indexOfKey(id) < 0) return;
        mapNative.setBuildingName(id, name);
    }

    /**
     * Forwards the selected flag straight to mapNative; this is separate from marker selection in
     * infoWindowManager.
     */
    public void setBuildingSelected(long id, boolean selected) {
        if (id == -1 || annotations.indexOfKey(id) < 0) return;
        mapNative.setBuildingSelected(id, selected);
    }

    public void setBuildingVisible(long id, boolean visible) {
        if (id == -1 || annotations.indexOfKey(id) < 0) return;
        mapNative.setBuildingVisible(id, visible);
    }

    public void setBuildingTouchable(long id, boolean touchable) {
        if (id == -1 || annotations.indexOfKey(id) < 0) return;
        mapNative.setBuildingTouchable(id, touchable);
    }

    /**
     * Hides the selected window first, then calls remove() on each registered annotation except
     * the location marker.
     */
    void removeAnnotations() {
        long selectedMarkerId = infoWindowManager.getSelectedMarkerId();
        if (selectedMarkerId != -1) {
            hideInfoWindow(selectedMarkerId);
        }

        // Copy the keys first, since removing an annotation changes the array.
        int size = annotations.size();
        long[] annotationKeys = new long[size];
        for (int i = 0; i < size; i++) {
            annotationKeys[i] = annotations.keyAt(i);
        }
        // Example: keys {3, 7, 9} with locationMarkerId 7 give remove() calls on 3 and 9, and 7
        // stays registered.
        for (int i = 0; i < size; i++) {
            if (annotationKeys[i] != locationMarkerId) {
                Annotation annotation = annotations.get(annotationKeys[i]);
                annotation.remove();
            }
        }
    }

    /**
     * Native removal comes first, then the registry entry, so later guarded calls reject this id.
     */
    void removeAnnotation(long id) {
        if (id == -1 || annotations.indexOfKey(id) < 0) return;
        mapNative.removeAnnotation(id);
        annotations.remove(id);
    }

    /**
     * Returns true when a listener consumed the tap. The caller supplies the id from the hit test
     * and the current location marker.
     */
    boolean isAnnotationsHit(@NonNull QueryResult buildingAndAnnotationsQueryResult, MFMarker myLocationMarker) {
        long annotationId = buildingAndAnnotationsQueryResult.getAnnotationId();
        // A negative id means the tap hit no annotation, so the selected window is hidden and the
        // tap is not consumed.
        if (annotationId < 0) {
            deselectMarker();
            return false;
        }

        // An id missing from annotations gives null, which fails every instanceof test below.
        Annotation annotation = annotations.get(annotationId);
        if (annotation instanceof MFMarker) {
            // myLocationMarker is dereferenced whenever a marker is hit, so it must be non-null at
            // that point.
            long myLocationMarkerId = myLocationMarker.getId();
            // A tap on a marker's info window reaches only the window click listener; with none
            // set, control falls through to return false.
            if (buildingAndAnnotationsQueryResult.isInfoWindow()) {
                Map4D.OnInfoWindowClickListener onInfoWindowClickListener = infoWindowManager.getOnInfoWindowClickListener();
                if (onInfoWindowClickListener != null) {
                    onInfoWindowClickListener.onInfoWindowClick((MFMarker) annotation);
                    return true;
                }
            } else {
                // For an ordinary marker, a click listener that returns false still leads to
                // selection, and true is returned either way. Example: the listener returns false
                // for marker 12, selectMarker shows its window, and the result is true. With no
                // listener the marker is selected and false is returned.
                if (annotationId != myLocationMarkerId) {
                    if (onMarkerClickListener != null) {
                        if (!onMarkerClickListener.onMarkerClick((MFMarker) annotation)) {
                            selectMarker((MFMarker) annotation);
                        }
                        return true;
                    } else {
                        selectMarker((MFMarker) annotation);
                        return false;
                    }
                } else if (onMyLocationClickListener != null) {
                    deselectMarker();
                    Location location = new Location("My location");
                    location.setLatitude(myLocationMarker.getPosition().getLatitude());
                    location.setLongitude(myLocationMarker.getPosition().getLongitude());
                    onMyLocationClickListener.onMyLocationClick(location);
                    return true;
                }
            }
        } else if (onPolylineClickListener != null || onPolygonClickListener != null || onCircleClickListener != null || onUserPOIClickListener != null || onUserBuildingClickListener != null) {
            deselectMarker();
            if (annotation instanceof MFPolyline && onPolylineClickListener != null) {
                onPolylineClickListener.onPolylineClick((MFPolyline) annotation);
                return true;
            } else if (annotation instanceof MFPolygon && onPolygonClickListener != null) {
                onPolygonClickListener.onPolygonClick((MFPolygon) annotation);
                return true;
            } else if (annotation instanceof MFCircle && onCircleClickListener != null) {
                onCircleClickListener.onCircleClick((MFCircle) annotation);
                return true;
            } else if (annotation instanceof MFPOI && onUserPOIClickListener != null) {
                onUserPOIClickListener.onUserPOIClick((MFPOI) annotation);
                return true;
            } else if (annotation instanceof MFBuilding && onUserBuildingClickListener != null) {
                onUserBuildingClickListener.onUserBuildingClick((MFBuilding) annotation);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for unregistered ids, and -1 is not guarded here.
     */
    Annotation getAnnotation(long annotationId) {
        return annotations.get(annotationId);
    }

    /**
     * Each drag hook forwards only markers and only when a drag listener is set; other types and
     * null are ignored.
     */
    void onAnnotationDrag(Annotation annotation) {
        if (onMarkerDragListener != null && annotation instanceof MFMarker) {
            onMarkerDragListener.onMarkerDrag((MFMarker) annotation);
        }
    }

    void onAnnotationDragEnd(Annotation annotation) {
        if (onMarkerDragListener != null && annotation instanceof MFMarker) {
            onMarkerDragListener.onMarkerDragEnd((MFMarker) annotation);
        }
    }

    void onAnnotationDragStart(Annotation annotation) {
        if (onMarkerDragListener != null && annotation instanceof MFMarker) {
            onMarkerDragListener.onMarkerDragStart((MFMarker) annotation);
        }
    }
}

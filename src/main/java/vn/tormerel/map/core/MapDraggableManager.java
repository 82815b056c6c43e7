/*
 * Turns touch gestures into marker drags: a touch start grabs a draggable marker under the finger,
 * each drag step shifts it by the geographic distance the finger moved, and drag end releases it.
 * The three calls share the grabbed marker and the last touch location, so onStart must precede
 * onDrag, and onDragEnd resets both.
 */
package vn.tormerel.map.core;

import android.graphics.Point;
import android.graphics.RectF;

import vn.tormerel.map.annotations.Annotation;
import vn.tormerel.map.annotations.MFMarker;
import vn.tormerel.types.MFLocationCoordinate;

class MapDraggableManager {
    private MapNative mapNative;
    private AnnotationManager annotationManager;

    private Annotation draggableObject;
    private MFLocationCoordinate startLocation;

    private float mapDensity;

    MapDraggableManager(MapNative mapNative, AnnotationManager annotationManager) {
        this.mapNative = mapNative;
        this.annotationManager = annotationManager;
        this.mapDensity = MapContext.getDensity();
    }

    void onStart(float x, float y) {
        // The hit area is a square 16 density-scaled pixels wide centred on the touch; at density
        // 2, a touch at x=100 spans 84 to 116.
        float minimumTouchSize = 16 * MapContext.getDensity();

        RectF queryRect = new RectF(
                x - (minimumTouchSize / 2),
                y - (minimumTouchSize / 2),
                x + (minimumTouchSize / 2),
                y + (minimumTouchSize / 2));

        QueryResult queryResult = mapNative.queryBuildingAndAnnotations(queryRect);
        if (queryResult == null) return;

        long annotationId = queryResult.getAnnotationId();
        // An id of -1 means no annotation was hit; only MFMarker instances that report draggable
        // are grabbed.
        if (annotationId != -1) {
            Annotation object = annotationManager.getAnnotation(annotationId);
            if (object instanceof MFMarker) {
                MFMarker mfMarker = (MFMarker) object;
                if (mfMarker.isDraggable()) {
                    draggableObject = object;
                    // Touch pixels are divided by density before conversion, so the native side
                    // gets density-independent points.
                    Point clickPoint = new Point((int)(x / mapDensity), (int)(y / mapDensity));
                    startLocation = mapNative.screenCoordinateToLatLng(clickPoint);
                    annotationManager.onAnnotationDragStart(draggableObject);
                }
            }
        }
    }

    boolean onDrag(float x, float y) {
        if (draggableObject != null) {
            Point clickPoint = new Point((int)(x / mapDensity), (int)(y / mapDensity));
            MFLocationCoordinate endLocation = mapNative.screenCoordinateToLatLng(clickPoint);

            MFMarker mfMarker = (MFMarker) draggableObject;
            MFLocationCoordinate markerLocation = mfMarker.getPosition();
            // Moving by the finger's delta, not snapping to the touch, keeps the finger-to-marker
            // offset from the first touch.
            MFLocationCoordinate delta = endLocation.subtract(startLocation);

            MFLocationCoordinate newMarkerLocation = new MFLocationCoordinate(
                    markerLocation.getLatitude() + delta.getLatitude(),
                    markerLocation.getLongitude() + delta.getLongitude());

            mfMarker.setPosition(newMarkerLocation);
            // Advancing the start point makes each delta cover only the latest step; otherwise the
            // accumulated distance would be re-applied every call.
            startLocation = endLocation;
            annotationManager.onAnnotationDrag(draggableObject);
            return true;
        } else {
            return false;
        }
    }

    void onDragEnd() {
        annotationManager.onAnnotationDragEnd(draggableObject);
        draggableObject = null;
        startLocation = null;
    }
}

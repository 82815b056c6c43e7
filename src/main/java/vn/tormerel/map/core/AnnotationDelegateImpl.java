/*
 * Adapts the AnnotationDelegate interface onto an AnnotationManager. Each override hands its long
 * id and arguments unchanged to the manager method of the same name. The exceptions are setTitle
 * and setSnippet, which both call updateInfoWindowView. The class keeps no state besides the
 * manager reference, so validation, id lookup and ordering rules come entirely from the manager.
 */
package vn.tormerel.map.core;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import java.util.List;

import vn.tormerel.map.annotations.AnnotationDelegate;
import vn.tormerel.map.annotations.MFBitmapDescriptor;
import vn.tormerel.types.MFLocationCoordinate;

class AnnotationDelegateImpl implements AnnotationDelegate {
    /**
     * Set once in the constructor and never reassigned in this class, so every delegated call
     * reaches the same manager instance.
     */
    private AnnotationManager annotationManager;

    /**
     * NonNull is only a lint hint and nothing here checks it, so a null manager would surface as a
     * NullPointerException on the first delegated call, not at construction.
     */
    AnnotationDelegateImpl(@NonNull AnnotationManager annotationManager) {
        this.annotationManager = annotationManager;
    }

    @Override
    public void hideInfoWindow(long markerId) {
        annotationManager.hideInfoWindow(markerId);
    }

    @Override
    public boolean isInfoWindowShown(long markerId) {
        // The result comes straight from the manager, so how it answers for an unknown or removed
        // marker id decides what callers see here.
        return annotationManager.isInfoWindowShown(markerId);
    }

    @Override
    public void setMarkerVisible(long id, boolean visible) {
        annotationManager.setMarkerVisible(id, visible);
    }

    @Override
    public void setMarkerTouchable(long id, boolean touchable) {
        annotationManager.setMarkerTouchable(id, touchable);
    }

    @Override
    public void setZIndex(long id, float zIndex) {
        annotationManager.setZIndex(id, zIndex);
    }

    /**
     * Every marker setter passes its id through untouched, so whether a bad id is ignored or fails
     * is decided by the manager, not by this adapter.
     */
    @Override
    public void setMarkerPosition(long id, @NonNull MFLocationCoordinate position) {
        annotationManager.setMarkerPosition(id, position);
    }

    @Override
    public void setMarkerIcon(long id, @NonNull MFBitmapDescriptor icon) {
        annotationManager.setMarkerIcon(id, icon);
    }

    @Override
    public void showInfoWindow(long id) {
        annotationManager.showInfoWindow(id);
    }

    @Override
    public void setWindowAnchor(long id, float windowAnchorU, float windowAnchorV) {
        annotationManager.setWindowAnchor(id, windowAnchorU, windowAnchorV);
    }

    @Override
    public void setTitle(long markerId) {
        // No title text arrives with this call; it only asks the manager to rebuild the info
        // window view for the marker.
        annotationManager.updateInfoWindowView(markerId);
    }

    @Override
    public void setSnippet(long markerId) {
        // Same call as setTitle, so a snippet change and a title change cause an identical info
        // window refresh and cannot be told apart by the manager.
        annotationManager.updateInfoWindowView(markerId);
    }

    @Override
    public void setRotation(long markerId, double rotation) {
        // The angle is forwarded without normalising, so a value such as 370 reaches the manager
        // as 370, not 10.
        annotationManager.setRotation(markerId, rotation);
    }

    @Override
    public void setPOIPosition(long id, @NonNull MFLocationCoordinate position) {
        annotationManager.setPOIPosition(id, position);
    }

    @Override
    public void setPOITitle(long id, @Nullable String title) {
        // A null title is allowed by the annotation and forwarded as null, so clearing versus
        // keeping the old title depends on the manager.
        annotationManager.setPOITitle(id, title);
    }

    @Override
    public void setPOISubTitle(long id, @Nullable String subTitle) {
        annotationManager.setPOISubTitle(id, subTitle);
    }

    @Override
    public void setPOIType(long id, @Nullable String type) {
        annotationManager.setPOIType(id, type);
    }

    @Override
    public void setPOIColor(long id, @ColorInt int color) {
        // ColorInt marks a packed ARGB value, for example 0xFFFF0000 for opaque red, passed on as
        // a plain int.
        annotationManager.setPOIColor(id, color);
    }

    @Override
    public void setPOIIcon(long id, @NonNull MFBitmapDescriptor icon) {
        annotationManager.setPOIIcon(id, icon);
    }

    @Override
    public void setPOIVisible(long id, boolean visible) {
        annotationManager.setPOIVisible(id, visible);
    }

    @Override
    public void setPOITouchable(long id, boolean touchable) {
        annotationManager.setPOITouchable(id, touchable);
    }

    /**
     * UiThread only lets lint flag calls from other threads; nothing at runtime switches or checks
     * the thread, so callers must already be on the main thread.
     */
    @UiThread
    @Override
    public void setPolylineVisible(long id, boolean visible) {
        annotationManager.setPolylineVisible(id, visible);
    }

    @UiThread
    @Override
    public void setPolylineTouchable(long id, boolean touchable) {
        annotationManager.setPolylineTouchable(id, touchable);
    }

    @UiThread
    @Override
    public void setPolylineStrokeWidth(long id, float width) {
        annotationManager.setPolylineStrokeWidth(id, width);
    }

    @UiThread
    @Override
    public void setPolylineStrokeColor(long id, int color) {
        annotationManager.setPolylineStrokeColor(id, color);
    }

    @UiThread
    @Override
    public void setPolylinePath(long id, List<MFLocationCoordinate> path) {
        // The list reference is handed over as is and not copied here, so empty lists, null and
        // later changes by the caller are the manager's concern.
        annotationManager.setPolylinePath(id, path);
    }

    @UiThread
    @Override
    public void setPolylineStyle(long id, MFPolylineStyle style) {
        annotationManager.setPolylineStyle(id, style);
    }

    @UiThread
    @Override
    public void setPolygonVisible(long id, boolean visible) {
        annotationManager.setPolygonVisible(id, visible);
    }

    @UiThread
    @Override
    public void setPolygonTouchable(long id, boolean touchable) {
        annotationManager.setPolygonTouchable(id, touchable);
    }

    @UiThread
    @Override
    public void setPolygonFillColor(long id, @ColorInt int fillColor) {
        annotationManager.setPolygonFillColor(id, fillColor);
    }

    @UiThread
    @Override
    public void setPolygonStrokeColor(long id, @ColorInt int strokeColor) {
        annotationManager.setPolygonStrokeColor(id, strokeColor);
    }

    @UiThread
    @Override
    public void setPolygonStrokeWidth(long id, float strokeWidth) {
        annotationManager.setPolygonStrokeWidth(id, strokeWidth);
    }

    @UiThread
    @Override
    public void setPolygonPoints(long id, List<MFLocationCoordinate> points) {
        annotationManager.setPolygonPoints(id, points);
    }

    @UiThread
    @Override
    public void setPolygonHoles(long id, List<List<MFLocationCoordinate>> holes) {
        // Each inner list is one hole ring; the nested list goes to the manager in a single call.
        annotationManager.setPolygonHoles(id, holes);
    }

    @UiThread
    @Override
    public void setCircleVisible(long id, boolean visible) {
        annotationManager.setCircleVisible(id, visible);
    }

    @UiThread
    @Override
    public void setCircleTouchable(long id, boolean touchable) {
        annotationManager.setCircleTouchable(id, touchable);
    }

    @UiThread
    @Override
    public void setCircleFillColor(long id, @ColorInt int fillColor) {
        annotationManager.setCircleFillColor(id, fillColor);
    }

    @UiThread
    @Override
    public void setCircleStrokeColor(long id, @ColorInt int strokeColor) {
        annotationManager.setCircleStrokeColor(id, strokeColor);
    }

    @UiThread
    @Override
    public void setCircleStrokeWidth(long id, float strokeWidth) {
        annotationManager.setCircleStrokeWidth(id, strokeWidth);
    }

    @UiThread
    @Override
    public void setCircleRadius(long id, double radius) {
        // The radius is forwarded unchanged; its unit and any range limits come from the manager.
        annotationManager.setCircleRadius(id, radius);
    }

    @UiThread
    @Override
    public void setCircleCenter(long id, MFLocationCoordinate center) {
        annotationManager.setCircleCenter(id, center);
    }

    @Override
    public void setBuildingModel(long id, String model) {
        // Java selects this overload or the coordinate-list one at 249 by the static type of the
        // second argument, and each maps to the matching manager overload.
        annotationManager.setBuildingModel(id, model);
    }

    @Override
    public void setBuildingModel(long id, List<MFLocationCoordinate> coordinates) {
        // Passing a null literal here would not compile without a cast, because both
        // setBuildingModel overloads take a reference type.
        annotationManager.setBuildingModel(id, coordinates);
    }

    @Override
    public void setBuildingTexture(long id, String texture) {
        annotationManager.setBuildingTexture(id, texture);
    }

    @Override
    public void setBuildingHeight(long id, double height) {
        annotationManager.setBuildingHeight(id, height);
    }

    @Override
    public void setBuildingLocation(long id, MFLocationCoordinate location) {
        annotationManager.setBuildingLocation(id, location);
    }

    @Override
    public void setBuildingScale(long id, double scale) {
        annotationManager.setBuildingScale(id, scale);
    }

    @Override
    public void setBuildingBearing(long id, double bearing) {
        annotationManager.setBuildingBearing(id, bearing);
    }

    @Override
    public void setBuildingElevation(long id, float elevation) {
        // Elevation is a float while height, scale and bearing are doubles, matching the manager's
        // parameter types one for one.
        annotationManager.setBuildingElevation(id, elevation);
    }

    @Override
    public void setBuildingName(long id, String name) {
        annotationManager.setBuildingName(id, name);
    }

    @Override
    public void setBuildingSelected(long id, boolean selected) {
        annotationManager.setBuildingSelected(id, selected);
    }

    @Override
    public void setBuildingVisible(long id, boolean visible) {
        annotationManager.setBuildingVisible(id, visible);
    }

    @Override
    public void setBuildingTouchable(long id, boolean touchable) {
        annotationManager.setBuildingTouchable(id, touchable);
    }

    @UiThread
    @Override
    public void removeAnnotation(long id) {
        // One id removes any kind of annotation, so the manager must resolve which kind the id
        // belongs to; callers should not reuse the id afterwards.
        annotationManager.removeAnnotation(id);
    }
}

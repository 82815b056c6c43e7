/*
 * Receives property changes from annotation objects, one method per property for each annotation
 * kind. Every call carries the annotation's id first and then the new value. In the classes shown,
 * callers update their own field before calling and do not call when they have no delegate.
 * MFBuilding and MFCircle use only the building and circle groups, the z-index method and
 * removeAnnotation.
 */
package vn.tormerel.map.annotations;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import vn.tormerel.map.core.MFPolylineStyle;
import vn.tormerel.types.MFLocationCoordinate;

public interface AnnotationDelegate {
    /**
     * Called from Annotation.setZIndex for every kind of annotation, with no check for an
     * unchanged value.
     */
    void setZIndex(long id, float zIndex);

    void hideInfoWindow(long id);
    boolean isInfoWindowShown(long id);

    void setMarkerVisible(long id, boolean visible);
    void setMarkerTouchable(long id, boolean touchable);
    void setMarkerPosition(long id, @NonNull MFLocationCoordinate position);
    void setMarkerIcon(long id, @NonNull MFBitmapDescriptor iconBitmap);
    void showInfoWindow(long id);
    void setWindowAnchor(long id, float anchorU, float anchorV);
    void setTitle(long id);
    void setSnippet(long id);
    void setRotation(long id, double rotation);

    void setPOIPosition(long id, @NonNull MFLocationCoordinate position);
    void setPOITitle(long id, @Nullable String title);
    void setPOISubTitle(long id, @Nullable String subTitle);
    void setPOIType(long id, @Nullable String type);
    void setPOIColor(long id, @ColorInt int color);
    void setPOIIcon(long id, @NonNull MFBitmapDescriptor iconBitmap);
    void setPOIVisible(long id, boolean visible);
    void setPOITouchable(long id, boolean touchable);

    void setPolylineStrokeColor(long id, @ColorInt int strokeColor);
    void setPolylineStrokeWidth(long id, float strokeWidth);
    void setPolylineVisible(long id, boolean visible);
    void setPolylineTouchable(long id, boolean touchable);
    void setPolylinePath(long id, List<MFLocationCoordinate> path);
    void setPolylineStyle(long id, MFPolylineStyle style);

    void setPolygonVisible(long id, boolean visible);
    void setPolygonTouchable(long id, boolean touchable);
    void setPolygonFillColor(long id, @ColorInt int color);
    void setPolygonStrokeColor(long id, @ColorInt int color);
    void setPolygonStrokeWidth(long id, float strokeWidth);
    void setPolygonPoints(long id, List<MFLocationCoordinate> points);
    void setPolygonHoles(long id, List<List<MFLocationCoordinate>> holes);
    /**
     * Annotation.remove passes the id it still holds, then resets it to -1 and drops the delegate,
     * so this is the last call made for that annotation.
     */
    void removeAnnotation(long id);

    void setCircleVisible(long id, boolean visible);
    void setCircleTouchable(long id, boolean touchable);
    void setCircleFillColor(long id, @ColorInt int color);
    void setCircleStrokeColor(long id, @ColorInt int color);
    /**
     * MFCircle rejects negative widths before calling, so from that caller the value is zero or
     * more.
     */
    void setCircleStrokeWidth(long id, float strokeWidth);
    /**
     * MFCircle.setRadius throws on values of zero or less, so from that caller the radius is
     * always positive.
     */
    void setCircleRadius(long id, double radius);
    void setCircleCenter(long id, MFLocationCoordinate center);

    /**
     * Two overloads carry a building's shape: the string form comes from
     * MFBuilding.setModel(String), and the coordinate list comes from MFBuilding.setModel(List).
     * Each updates a separate field on the building.
     */
    void setBuildingModel(long id, String model);
    void setBuildingModel(long id, List<MFLocationCoordinate> model);
    void setBuildingTexture(long id, String texture);
    void setBuildingHeight(long id, double height);
    void setBuildingLocation(long id, MFLocationCoordinate location);
    void setBuildingScale(long id, double scale);
    void setBuildingBearing(long id, double bearing);
    /**
     * Takes a float, while MFBuilding stores elevation as a double; MFBuilding forwards its float
     * argument rather than the stored field.
     */
    void setBuildingElevation(long id, float elevation);
    void setBuildingName(long id, String name);
    /**
     * MFBuilding sends this only when the selected flag actually changes.
     */
    void setBuildingSelected(long id, boolean selected);
    void setBuildingVisible(long id, boolean visible);
    void setBuildingTouchable(long id, boolean touchable);
}

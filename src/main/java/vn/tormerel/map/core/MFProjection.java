package vn.tormerel.map.core;

import android.graphics.Point;

import androidx.annotation.NonNull;

import vn.tormerel.map.camera.MFCameraPosition;
import vn.tormerel.types.MFLocationCoordinate;

/**
 * A Projection is used to translate between on screen location and geographic coordinates.
 * <p/>
 * Instances of this class are not immutable, the Projection class simply reflects
 * the state of the map you are looking at.
 */
public final class MFProjection {

    /**
     * Each call queries mapNative at that moment and nothing is cached, so after the camera moves
     * the same point gives a different coordinate. Calls that pass a camera are the exception.
     */
    private final MapNative mapNative;

    /**
     * This constructor is package-private. MFMapView builds one instance per map in initializeMap
     * and hands it to Map4D.
     */
    MFProjection(MapNative mapNative) {
        this.mapNative = mapNative;
    }

    /**
     * Returns a location on the map that corresponds to a point on the screen described by `point` at ground level.
     *
     * @param point the screen location with (0, 0) at the top left of the map  view
     * @return MFLocationCoordinate for the point in the coordinate system of the map.
     * @deprecated Use {@link #coordinateForPoint(Point)} instead.
     */
    @Deprecated
    public MFLocationCoordinate screenCoordinateToLatLng(@NonNull Point point) {
        // This goes through the deprecated elevation overload with elevation 0. The result matches
        // coordinateForPoint(point).
        return screenCoordinateToLatLng(point, 0);
    }

    /**
     * Returns a location on the map that corresponds to a point on the screen described by `point` at elevation.
     *
     * @param point     the screen location with (0, 0) at the top left of the map  view
     * @param elevation the elevation used for the conversion, pass in 0 to use ground level
     * @return MFLocationCoordinate for the point in the coordinate system of the map.
     * @deprecated Use {@link #coordinateForPoint(Point, double)} instead.
     */
    @Deprecated
    public MFLocationCoordinate screenCoordinateToLatLng(@NonNull Point point, double elevation) {
        // The point reaches the native call unscaled, whereas the coordinate-to-point methods
        // below divide the native result by density. Raw touch pixels must be converted first, as
        // MFMapView.onTap does.
        return mapNative.screenCoordinateToLatLng(point, elevation);
    }

    /**
     * Returns a location on the map that corresponds to a point on the screen described by `point` at ground level.
     *
     * @param point  the screen location with (0, 0) at the top left of the map  view
     * @param camera the camera that is used for the conversion
     * @return MFLocationCoordinate for the point in the coordinate system of the map.
     * @deprecated Use {@link #coordinateForPoint(Point, MFCameraPosition)} instead.
     */
    @Deprecated
    public MFLocationCoordinate screenCoordinateToLatLng(@NonNull Point point, @NonNull MFCameraPosition camera) {
        // This uses elevation 0 and is3DMode false. A different mode needs the four-argument
        // overload.
        return screenCoordinateToLatLng(point, camera, 0, false);
    }

    /**
     * Returns a location on the map that corresponds to a point on the screen described by `point` at `elevation`.
     *
     * @param point     the screen location with (0, 0) at the top left of the map  view
     * @param camera    the camera that is used for the conversion
     * @param elevation the elevation used for the conversion, pass in 0 to use ground level
     * @param is3DMode  whether the conversion is done in 3D mode
     * @return MFLocationCoordinate for the point in the coordinate system of the map.
     * @deprecated Use {@link #coordinateForPoint(Point, MFCameraPosition, double, boolean)} instead.
     */
    @Deprecated
    public MFLocationCoordinate screenCoordinateToLatLng(@NonNull Point point, @NonNull MFCameraPosition camera, double elevation,
                                                         boolean is3DMode) {
        // This makes the same native call with the same arguments as the matching
        // coordinateForPoint, so both overloads return identical results.
        return mapNative.screenCoordinateToLatLng(point, camera, elevation, is3DMode);
    }

    /**
     * Returns a location on the map that corresponds to a point on the screen described by `point` at ground level.
     *
     * @param point the screen location with (0, 0) at the top left of the map  view
     * @return MFLocationCoordinate for the point in the coordinate system of the map.
     */
    public MFLocationCoordinate coordinateForPoint(@NonNull Point point) {
        // Elevation 0 means ground level.
        return coordinateForPoint(point, 0);
    }

    /**
     * Returns a location on the map that corresponds to a point on the screen described by `point` at elevation.
     *
     * @param point     the screen location with (0, 0) at the top left of the map  view
     * @param elevation the elevation used for the conversion, pass in 0 to use ground level
     * @return MFLocationCoordinate for the point in the coordinate system of the map.
     */
    public MFLocationCoordinate coordinateForPoint(@NonNull Point point, double elevation) {
        // This is identical to the deprecated two-argument overload. Keep both in step if the
        // conversion changes.
        return mapNative.screenCoordinateToLatLng(point, elevation);
    }

    /**
     * Returns a location on the map that corresponds to a point on the screen described by `point` at ground level.
     *
     * @param point  the screen location with (0, 0) at the top left of the map  view
     * @param camera the camera that is used for the conversion
     * @return MFLocationCoordinate for the point in the coordinate system of the map.
     */
    public MFLocationCoordinate coordinateForPoint(@NonNull Point point, @NonNull MFCameraPosition camera) {
        // This uses the same defaults as the deprecated camera overload: elevation 0 and is3DMode
        // false.
        return coordinateForPoint(point, camera, 0, false);
    }

    /**
     * Returns a location on the map that corresponds to a point on the screen described by `point` at `elevation`.
     *
     * @param point        the screen location with (0, 0) at the top left of the map  view
     * @param camera       the camera that is used for the conversion
     * @param elevation    the elevation used for the conversion, pass in 0 to use ground level
     * @param is3DMode     whether the conversion is done in 3D mode
     * @return MFLocationCoordinate for the point in the coordinate system of the map.
     */
    public MFLocationCoordinate coordinateForPoint(@NonNull Point point, @NonNull MFCameraPosition camera, double elevation,
                                                   boolean is3DMode) {
        return mapNative.screenCoordinateToLatLng(point, camera, elevation, is3DMode);
    }

    /**
     * Returns a point on the screen which corresponds to a MFLocationCoordinate from the map.
     *
     * @param location the geographic coordinate that will be converted to a point
     * @return Point, located in the coordinate system of the map view to which the point corresponds.
     * @deprecated Use {@link #pointForCoordinate(MFLocationCoordinate)} instead.
     */
    @Deprecated
    public Point latLngToScreenCoordinate(@NonNull MFLocationCoordinate location) {
        // This keeps elevation 0 and goes through the deprecated elevation overload, so the result
        // equals pointForCoordinate(location).
        return latLngToScreenCoordinate(location, 0);
    }

    /**
     * Returns a point on the screen which corresponds to a MFLocationCoordinate from the map, with
     * specified elevation.
     *
     * @param location  the geographic coordinate that will be converted to a point
     * @param elevation the elevation used for the conversion
     * @return Point, located in the coordinate system of the map view to which the point corresponds.
     * @deprecated Use {@link #pointForCoordinate(MFLocationCoordinate, double)} instead.
     */
    @Deprecated
    public Point latLngToScreenCoordinate(@NonNull MFLocationCoordinate location, double elevation) {
        // The native result is divided by density and cast to int, which truncates toward zero. At
        // density 3.0, 451 px gives 150.33 and becomes 150, and -2 px gives -0.67 and becomes 0. A
        // round trip through coordinateForPoint can land up to one unit off.
        Point pixelCoordinate = mapNative.latLngToScreenCoordinate(location, elevation);
        return new Point(
                (int) (pixelCoordinate.x / MapContext.getDensity()),
                (int) (pixelCoordinate.y / MapContext.getDensity()));
    }

    /**
     * Returns a point on the screen which corresponds to a MFLocationCoordinate from the map, with
     * specified camera.
     *
     * @param location the geographic coordinate that will be converted to a point
     * @param camera   the camera that is used for the conversion
     * @return Point, located in the coordinate system of the map view to which the point corresponds.
     * @deprecated Use {@link #pointForCoordinate(MFLocationCoordinate, MFCameraPosition)} instead.
     */
    @Deprecated
    public Point latLngToScreenCoordinate(@NonNull MFLocationCoordinate location, @NonNull MFCameraPosition camera) {
        // This uses elevation 0 and is3DMode false.
        return latLngToScreenCoordinate(location, camera, 0, false);
    }

    /**
     * Returns a point on the screen which corresponds to a MFLocationCoordinate from the map, with
     * specified camera and elevation.
     *
     * @param location      the geographic coordinate that will be converted to a point
     * @param camera        the camera that is used for the conversion
     * @param elevation     the elevation used for the conversion
     * @param is3DMode      whether the conversion is done in 3D mode
     * @return Point, located in the coordinate system of the map view to which the point corresponds.
     * @deprecated Use {@link #pointForCoordinate(MFLocationCoordinate, MFCameraPosition, double, boolean)} instead.
     */
    @Deprecated
    public Point latLngToScreenCoordinate(@NonNull MFLocationCoordinate location, @NonNull MFCameraPosition camera, double elevation,
                                          boolean is3DMode) {
        // This uses the same scaling and truncation as the elevation overload above.
        Point pixelCoordinate = mapNative.latLngToScreenCoordinate(location, camera, elevation, is3DMode);
        return new Point(
                (int) (pixelCoordinate.x / MapContext.getDensity()),
                (int) (pixelCoordinate.y / MapContext.getDensity()));
    }

    /**
     * Returns a point on the screen which corresponds to a MFLocationCoordinate from the map.
     *
     * @param coordinate the geographic coordinate that will be converted to a point
     * @return Point, located in the coordinate system of the map view to which the point corresponds.
     */
    public Point pointForCoordinate(@NonNull MFLocationCoordinate coordinate) {
        return pointForCoordinate(coordinate, 0);
    }

    /**
     * Returns a point on the screen which corresponds to a MFLocationCoordinate from the map, with
     * specified elevation.
     *
     * @param coordinate the geographic coordinate that will be converted to a point
     * @param elevation  the elevation used for the conversion
     * @return Point, located in the coordinate system of the map view to which the point corresponds.
     */
    public Point pointForCoordinate(@NonNull MFLocationCoordinate coordinate, double elevation) {
        // The returned point is in pixels divided by density, not raw pixels. At density 2.0, a
        // native x of 301 becomes 150.
        Point pixelCoordinate = mapNative.latLngToScreenCoordinate(coordinate, elevation);
        return new Point(
                (int) (pixelCoordinate.x / MapContext.getDensity()),
                (int) (pixelCoordinate.y / MapContext.getDensity()));
    }

    /**
     * Returns a point on the screen which corresponds to a MFLocationCoordinate from the map, with
     * specified camera.
     *
     * @param coordinate the geographic coordinate that will be converted to a point
     * @param camera     the camera that is used for the conversion
     * @return Point, located in the coordinate system of the map view to which the point corresponds.
     */
    public Point pointForCoordinate(@NonNull MFLocationCoordinate coordinate, @NonNull MFCameraPosition camera) {
        return pointForCoordinate(coordinate, camera, 0, false);
    }

    /**
     * Returns a point on the screen which corresponds to a MFLocationCoordinate from the map, with
     * specified camera and elevation.
     *
     * @param coordinate    the geographic coordinate that will be converted to a point
     * @param camera        the camera that is used for the conversion
     * @param elevation     the elevation used for the conversion
     * @param is3DMode      whether the conversion is done in 3D mode
     * @return Point, located in the coordinate system of the map view to which the point corresponds.
     */
    public Point pointForCoordinate(@NonNull MFLocationCoordinate coordinate, @NonNull MFCameraPosition camera, double elevation,
                                    boolean is3DMode) {
        // This applies the same density division and int truncation as the other point
        // conversions, so all overloads agree for equal inputs.
        Point pixelCoordinate = mapNative.latLngToScreenCoordinate(coordinate, camera, elevation, is3DMode);
        return new Point(
                (int) (pixelCoordinate.x / MapContext.getDensity()),
                (int) (pixelCoordinate.y / MapContext.getDensity()));
    }
}

/*
 * Describes a camera move to a target, zoom, tilt and bearing, where any part left unset keeps the
 * map's current value. newCoordinate passes -1 for zoom, tilt and bearing. getCameraPosition reads
 * the map's current position, fills those gaps from it, and then builds a new position through the
 * Builder, which clamps zoom and tilt and wraps bearing.
 */
package vn.tormerel.map.camera;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import vn.tormerel.map.core.Map4D;
import vn.tormerel.types.MFLocationCoordinate;

/**
 * Khởi tạo CameraPositionUpdate
 */
class CameraPositionUpdate implements MFCameraUpdate
{
    private final MFLocationCoordinate target;
    private final double zoom;
    private final double tilt;
    private final double bearing;

    CameraPositionUpdate(MFLocationCoordinate target, double zoom, double tilt, double bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    public MFLocationCoordinate getTarget() {
        return target;
    }

    public double getZoom() {
        return zoom;
    }

    public double getTilt() {
        return tilt;
    }

    public double getBearing() {
        return bearing;
    }

    @Nullable
    @Override
    public MFCameraPosition getCameraPosition(@NonNull Map4D map4D) {
        MFCameraPosition prev = map4D.getCameraPosition();
        // A null target keeps the current center.
        MFLocationCoordinate target = getTarget() == null ? prev.getTarget() : getTarget();
        // Any negative value counts as unset. For example, newCoordinate(coord) carries zoom -1,
        // so with the map at zoom 12 the result keeps zoom 12.
        double zoom = getZoom() < 0 ? prev.getZoom() : getZoom();
        double tilt = getTilt() < 0 ? prev.getTilt() : getTilt();
        double bearing = getBearing() < 0 ? prev.getBearing() : getBearing();
        return new MFCameraPosition.Builder()
                .target(target)
                .zoom(zoom)
                .tilt(tilt)
                .bearing(bearing)
                .build();
    }
}

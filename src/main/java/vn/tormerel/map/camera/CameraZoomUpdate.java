/*
 * Describes a camera move that changes only the zoom: one step in, one step out, or to a fixed
 * level. getCameraPosition copies the map's current position into a Builder, so target, tilt and
 * bearing stay as they are.
 */
package vn.tormerel.map.camera;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import vn.tormerel.map.core.Map4D;

/**
 * Khởi tạo CameraZoomUpdate
 */
class CameraZoomUpdate implements MFCameraUpdate
{
    private Type type;
    private double zoom;

    public enum Type {ZOOM_IN, ZOOM_OUT, ZOOM_TO}

    /**
     * Used for ZOOM_IN and ZOOM_OUT, where zoom stays 0 and is never read.
     */
    CameraZoomUpdate(Type type) {
        this.type = type;
    }

    CameraZoomUpdate(Type type, double zoom) {
        this.type = type;
        this.zoom = zoom;
    }

    public Type getType() {
        return type;
    }

    public double getZoom() {
        return zoom;
    }

    @Nullable
    @Override
    public MFCameraPosition getCameraPosition(@NonNull Map4D map4D) {
        MFCameraPosition prev = map4D.getCameraPosition();
        double zoom = prev.getZoom();

        switch (getType()) {
            case ZOOM_IN:
                zoom = zoom + 1;
                break;
            case ZOOM_OUT:
                zoom = zoom - 1;
                // Zoom out stops at 0, so from 0.5 it goes to 0 rather than -0.5.
                if (zoom < 0) zoom = 0;
                break;
            case ZOOM_TO:
                zoom = getZoom();
                break;
        }

        return new MFCameraPosition.Builder(prev)
                .zoom(zoom)
                .build();
    }
}

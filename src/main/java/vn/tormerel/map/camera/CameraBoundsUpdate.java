/*
 * Describes a camera move that fits a coordinate bounds inside the map view with pixel padding.
 * The factory builds it with either one padding for all four sides or a separate padding per side.
 * getCameraPosition hands the bounds and paddings to the map, which computes the resulting
 * position.
 */
package vn.tormerel.map.camera;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import vn.tormerel.map.core.MFCoordinateBounds;
import vn.tormerel.map.core.Map4D;

/**
 * Khởi tạo một CameraBoundsUpdate
 */
class CameraBoundsUpdate implements MFCameraUpdate
{
    private MFCoordinateBounds bounds;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;

    /**
     * One padding value is copied to every side, so newCoordinateBounds(bounds, 20) leaves 20
     * pixels on each edge.
     */
    CameraBoundsUpdate(MFCoordinateBounds bounds, int padding) {
        this.bounds = bounds;
        this.paddingLeft = padding;
        this.paddingRight = padding;
        this.paddingTop = padding;
        this.paddingBottom = padding;
    }

    /**
     * Parameters arrive in left, top, right, bottom order, the same order getCameraPosition passes
     * them to the map.
     */
    CameraBoundsUpdate(MFCoordinateBounds bounds, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.bounds = bounds;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }

    public MFCoordinateBounds getBounds() {
        return bounds;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    @Nullable
    @Override
    public MFCameraPosition getCameraPosition(@NonNull Map4D map4D) {
        return map4D.getCameraPositionForBounds(bounds, paddingLeft, paddingTop, paddingRight, paddingBottom);
    }
}

/*
 * Collects the settings for a polygon through chained setters and hands them back through getters;
 * it draws nothing itself. Points and holes build up across calls, while every other setter
 * overwrites its field. Defaults are a black fill and stroke, a stroke width of zero, a z-index of
 * -1, and visible and touchable both true.
 */
package vn.tormerel.map.annotations;

import android.graphics.Color;

import androidx.annotation.ColorInt;

import java.util.ArrayList;
import java.util.List;

import vn.tormerel.types.MFLocationCoordinate;

/**
 * Builder for MFPolygon: the outer ring, its holes, colours and flags. Setters return this.
 */
public final class MFPolygonOptions {
    private Object userData = null;
    private float zIndex = -1f;
    /**
     * Outer ring in the order added. Nothing here checks that it is closed or has enough points.
     */
    private ArrayList<MFLocationCoordinate> points = new ArrayList<>();
    private ArrayList<List<MFLocationCoordinate>> holes = new ArrayList<>();
    @ColorInt
    private int fillColor = Color.BLACK;
    @ColorInt
    private int strokeColor = Color.BLACK;
    private float strokeWidth = 0f;
    private boolean visible = true;
    private boolean touchable = true;

    /**
     * Points are appended in argument order after any points already added.
     */
    public MFPolygonOptions add(MFLocationCoordinate... points) {
        // With no arguments the loop runs zero times and only this is returned.
        for (MFLocationCoordinate point : points) {
            this.points.add(point);
        }
        return this;
    }

    /**
     * Adds a hole: a ring of points inside the outer ring that is left unfilled.
     */
    public MFPolygonOptions addHole(List<MFLocationCoordinate> hole) {
        // The hole is copied, so later changes to the caller's list do not reach these options. A
        // null list throws NullPointerException in the ArrayList constructor.
        this.holes.add(new ArrayList<>(hole));
        return this;
    }

    public MFPolygonOptions fillColor(@ColorInt int color) {
        this.fillColor = color;
        return this;
    }

    public MFPolygonOptions strokeColor(@ColorInt int color) {
        this.strokeColor = color;
        return this;
    }

    public MFPolygonOptions strokeWidth(float strokeWidth) {
        // Zero is allowed. A negative width such as -1f throws and leaves the stored width as it
        // was.
        if (strokeWidth < 0) {
            throw new IllegalArgumentException("The stroke width must be zero or greater.");
        }
        this.strokeWidth = strokeWidth;
        return this;
    }

    public MFPolygonOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public MFPolygonOptions touchable(boolean touchable) {
        this.touchable = touchable;
        return this;
    }

    public MFPolygonOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MFPolygonOptions userData(Object userData) {
        this.userData = userData;
        return this;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter these options.
     */
    public List<MFLocationCoordinate> getPoints() {
        return points;
    }

    /**
     * Returns the stored outer list itself. Each hole in it is the copy made by addHole.
     */
    public List<List<MFLocationCoordinate>> getHoles() {
        return holes;
    }

    @ColorInt
    public int getFillColor() {
        return fillColor;
    }

    @ColorInt
    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isTouchable() {
        return touchable;
    }

    public float getZIndex() {
        return zIndex;
    }

    public Object getUserData() {
        return userData;
    }
}

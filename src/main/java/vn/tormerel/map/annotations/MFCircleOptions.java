/*
 * Fluent builder for MFCircle: each setter stores a value and returns this, and MFCircle reads the
 * getters once in its constructor. Radius and stroke width are checked here, and negative values
 * throw. The deprecated alpha helper edits the fill color already stored, so the order of calls
 * decides the result.
 */
package vn.tormerel.map.annotations;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;
import androidx.core.math.MathUtils;

import vn.tormerel.types.MFLocationCoordinate;

public class MFCircleOptions {
    private Object userData;
    private MFLocationCoordinate center;
    private double radius;
    @ColorInt private int fillColor;
    @ColorInt private int strokeColor;
    private float strokeWidth;
    private boolean visible;
    private boolean touchable;
    private float zIndex;

    public MFCircleOptions() {
        this.center = new MFLocationCoordinate(0, 0);
        this.radius = 0;
        // Defaults are opaque red fill, opaque black stroke, radius and stroke width 0, visible,
        // touchable, z-index -1 and no user data.
        this.fillColor = 0xFFFF0000;
        this.strokeColor = 0xFF000000;
        this.strokeWidth = 0;
        this.visible = true;
        this.touchable = true;
        this.zIndex = -1f;
        this.userData = null;
    }

    public MFCircleOptions center(MFLocationCoordinate center) {
        this.center = center;
        return this;
    }

    public MFCircleOptions radius(double radius) {
        // Zero is allowed here, although MFCircle.setRadius later rejects zero.
        if (radius < 0) {
            throw new IllegalArgumentException("The radius must be zero or greater.");
        }
        this.radius = radius;
        return this;
    }

    @Deprecated
    public MFCircleOptions fillColor(String color) {
        // Color.parseColor throws IllegalArgumentException on unparseable input, leaving the
        // previous fill color in place.
        this.fillColor = Color.parseColor(color);
        return this;
    }

    public MFCircleOptions fillColor(@ColorInt int color) {
        this.fillColor = color;
        return this;
    }

    @Deprecated
    public MFCircleOptions fillAlpha(float alpha) {
        // Works on the current fill color. For example, after fillColor(0xFF00FF00),
        // fillAlpha(0.5f) gives 0x7F00FF00. Calling fillColor(int) afterwards replaces the whole
        // value, including this alpha.
        fillColor = ColorUtils.setAlphaComponent(fillColor, MathUtils.clamp((int) (alpha * 255f), 0, 255));
        return this;
    }


    @Deprecated
    public MFCircleOptions strokeColor(String color) {
        this.strokeColor = Color.parseColor(color);
        return this;
    }

    public MFCircleOptions strokeColor(@ColorInt int color) {
        this.strokeColor = color;
        return this;
    }

    public MFCircleOptions strokeWidth(float strokeWidth) {
        if (strokeWidth < 0) {
            throw new IllegalArgumentException("The stroke width must be zero or greater.");
        }
        this.strokeWidth = strokeWidth;
        return this;
    }

    public MFCircleOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public MFCircleOptions touchable(boolean touchable) {
        this.touchable = touchable;
        return this;
    }

    /**
     * MFCircle passes this to the Annotation base constructor as its starting z-index.
     */
    public MFCircleOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    /**
     * Copied by reference into the circle's userData field, which Annotation exposes through
     * getUserData and setUserData.
     */
    public MFCircleOptions userData(Object userData) {
        this.userData = userData;
        return this;
    }

    public float getZIndex() {
        return zIndex;
    }

    public MFLocationCoordinate getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    @ColorInt public int getFillColor() {
        return fillColor;
    }

    @ColorInt public int getStrokeColor() {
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

    public Object getUserData() { return userData; }
}

/*
 * A circle on the map whose properties are copied from MFCircleOptions at construction and then
 * changed through setters that forward to the delegate. The radius, center and stroke-width
 * setters always forward, while the color and flag setters return early when the value is
 * unchanged. The deprecated string and alpha helpers convert their input to a packed ARGB int and
 * go through the int color setters, so all color changes share one path. Radius and stroke width
 * are checked before storing, and a failed check leaves the old value and sends nothing.
 */
package vn.tormerel.map.annotations;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;
import androidx.core.math.MathUtils;

import vn.tormerel.types.MFLocationCoordinate;

public class MFCircle extends Annotation {
    private MFLocationCoordinate center;
    private double radius;
    @ColorInt private int fillColor;
    @ColorInt private int strokeColor;
    private float strokeWidth;
    private boolean visible;
    private boolean touchable;

    public MFCircle(@NonNull MFCircleOptions circleOptions, @NonNull AnnotationDelegate annotationDelegate) {
        // Uses the z-index from the options, which defaults to -1, rather than a fixed constant.
        super(annotationDelegate, circleOptions.getZIndex());
        center = circleOptions.getCenter();
        radius = circleOptions.getRadius();
        fillColor = circleOptions.getFillColor();
        strokeColor = circleOptions.getStrokeColor();
        strokeWidth = circleOptions.getStrokeWidth();
        visible = circleOptions.isVisible();
        touchable = circleOptions.isTouchable();
        userData = circleOptions.getUserData();
    }

    @Keep
    public MFLocationCoordinate getCenter() {
        return center;
    }

    @Keep
    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        // Stricter than MFCircleOptions.radius, which allows zero. A circle built with the default
        // radius 0 cannot have 0 set again here.
        if (radius <= 0.0) {
            throw new IllegalArgumentException("Radius must be greater than 0");
        }
        // No unchanged-value check here, so setting the same radius forwards it again.
        this.radius = radius;
        AnnotationDelegate annotationDelegate = getAnnotationDelegate();
        if (annotationDelegate != null) {
            annotationDelegate.setCircleRadius(getId(), radius);
        }
    }

    public void setCenter(MFLocationCoordinate center) {
        this.center = center;
        AnnotationDelegate annotationDelegate = this.getAnnotationDelegate();
        if (annotationDelegate != null) {
            annotationDelegate.setCircleCenter(this.getId(), this.center);
        }
    }

    @Keep
    @ColorInt public int getFillColor() {
        return fillColor;
    }

    @Deprecated
    public float getFillAlpha() {
        // Returns the alpha byte as a fraction. For example, an alpha of 0x7F gives 127/255, about
        // 0.498.
        return Color.alpha(fillColor) / 255.0f;
    }

    @Keep @ColorInt
    public int getStrokeColor() { return strokeColor; }

    @Keep
    public float getStrokeWidth() { return strokeWidth; }

    @Keep
    public boolean isVisible() { return visible; }

    @Keep
    public boolean isTouchable() { return touchable; }

    @Deprecated
    public void setFillColor(@NonNull String color) {
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse, before any
        // state changes.
        int intColor = Color.parseColor(color);
        setFillColor(intColor);
    }

    public void setFillColor(@ColorInt int color) {
        if (fillColor == color) {
            return;
        }
        fillColor = color;
        AnnotationDelegate annotationDelegate = this.getAnnotationDelegate();
        if (annotationDelegate != null) {
            annotationDelegate.setCircleFillColor(this.getId(), this.fillColor);
        }
    }

    @Deprecated
    public void setFillAlpha(float alpha) {
        // Scales to 0 to 255 with truncation and then clamps. For example, 0.5 gives 127, 1.2
        // gives 306 clamped to 255, and -0.1 gives 0. Only the alpha byte of the current fill
        // color changes.
        int a = MathUtils.clamp((int) (alpha * 255f), 0, 255);
        int newFillColor = ColorUtils.setAlphaComponent(fillColor, a);
        setFillColor(newFillColor);
    }

    @Deprecated
    public void setStrokeColor(@NonNull String color) {
        int intColor = Color.parseColor(color);
        setStrokeColor(intColor);
    }
    public void setStrokeColor(@ColorInt int color) {
        if (strokeColor == color) {
            return;
        }
        strokeColor = color;
        AnnotationDelegate annotationDelegate = getAnnotationDelegate();
        if (annotationDelegate != null) {
            annotationDelegate.setCircleStrokeColor(getId(), strokeColor);
        }
    }

    /**
     * Zero is accepted. Like setRadius and setCenter, this forwards even when the width is
     * unchanged.
     */
    public void setStrokeWidth(float strokeWidth) {
        if (strokeWidth < 0) {
            throw new IllegalArgumentException("Stroke width must be greater than or equal to 0");
        }
        this.strokeWidth = strokeWidth;
        AnnotationDelegate annotationDelegate = this.getAnnotationDelegate();
        if (annotationDelegate != null) {
            annotationDelegate.setCircleStrokeWidth(this.getId(), strokeWidth);
        }
    }
    public void setVisible(boolean visible) {
        if (this.visible == visible) {
            return;
        }
        this.visible = visible;
        AnnotationDelegate annotationDelegate = this.getAnnotationDelegate();
        if (annotationDelegate != null) {
            annotationDelegate.setCircleVisible(getId(), visible);
        }
    }

    public void setTouchable(boolean touchable) {
        if (this.touchable == touchable) {
            return;
        }
        this.touchable = touchable;
        AnnotationDelegate annotationDelegate = getAnnotationDelegate();
        if (annotationDelegate != null) {
            annotationDelegate.setCircleTouchable(getId(), touchable);
        }
    }

}

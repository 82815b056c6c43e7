package vn.tormerel.map.annotations;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;
import androidx.core.math.MathUtils;

import java.util.ArrayList;
import java.util.List;

import vn.tormerel.types.MFLocationCoordinate;

/**
 * Defines a polygon drawn on the map with a list lat lng
 */
public class MFPolygon extends Annotation {

    private List<MFLocationCoordinate> points;
    private List<List<MFLocationCoordinate>> holes;
    @ColorInt
    private int fillColor;
    @ColorInt
    private int strokeColor;
    private float strokeWidth;
    private boolean visible;
    private boolean touchable;

    public MFPolygon(@NonNull MFPolygonOptions options, @NonNull AnnotationDelegate delegate) {
        super(delegate, options.getZIndex());
        // The polygon keeps its own copies, so later changes to the options leave it as it is.
        points = new ArrayList<>(options.getPoints());
        holes = new ArrayList<>(options.getHoles());
        fillColor = options.getFillColor();
        strokeColor = options.getStrokeColor();
        strokeWidth = options.getStrokeWidth();
        visible = options.isVisible();
        touchable = options.isTouchable();
        userData = options.getUserData();
    }

    /**
     * Get the MFPolygon points
     *
     * @return List points
     */
    @Keep
    public List<MFLocationCoordinate> getPoints() {
        // This is a shallow copy. Callers may add to or remove from the result without affecting
        // this polygon, but the coordinate objects are shared.
        return new ArrayList<>(points);
    }

    /**
     * Get the MFPolygon holes
     *
     * @return List holes
     */
    @Keep
    public List<List<MFLocationCoordinate>> getHoles() {
        // Only the outer list is copied. Each hole's inner list is still the one held here, so
        // edits inside a hole list change this polygon's state.
        return new ArrayList<>(holes);
    }

    /**
     * Get the polygon's color
     *
     * @return Color of this polygon as ARGB Int
     */
    @Keep
    @ColorInt
    public int getFillColor() {
        return fillColor;
    }

    /**
     * Get the MFPolygon's strokeColor
     *
     * @return Color of this polygon as ARGB Int
     */
    @Keep
    @ColorInt
    public int getStrokeColor() {
        return strokeColor;
    }

    /**
     * Get the MFPolygon's stroke width
     *
     * @return MFPolygon's width
     */
    @Keep
    public float getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * Get the visibility of the polygon on the map.
     *
     * @return true if the polygon is visible
     */
    @Keep
    public boolean isVisible() {
        return visible;
    }

    /**
     * Get the polygon's response to user input.
     *
     * @return true if the polygon consumes user input events and false otherwise
     */
    @Keep
    public boolean isTouchable() {
        return touchable;
    }

    /**
     * Set the polygon's fill color
     *
     * @param input Color string as accepted by Color.parseColor
     */
    @Deprecated
    public void setFillColor(@NonNull String input) {
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse. The int
        // overload then applies its own equality check.
        setFillColor(Color.parseColor(input));
    }

    /**
     * Set the polygon's fill color
     *
     * @param color Color of this polygon as ARGB Int
     */
    public void setFillColor(@ColorInt int color) {
        if (fillColor == color) {
            return;
        }
        fillColor = color;
        AnnotationDelegate delegate = getAnnotationDelegate();
        if (delegate != null) {
            delegate.setPolygonFillColor(getId(), fillColor);
        }
    }

    /**
     * Set the polygon's fill alpha
     *
     * @param alpha The alpha channel value
     */
    @Deprecated
    public void setFillAlpha(float alpha) {
        // The RGB of the current fill color is kept. An alpha of 0.5 gives (int) 127.5 = 127, 1.5
        // gives 382 clamped to 255, and a negative alpha gives 0.
        int newAlpha = MathUtils.clamp((int) (alpha * 255), 0, 255);
        // Only the alpha byte changes, so the fill color must already hold the wanted RGB.
        int newColor = ColorUtils.setAlphaComponent(fillColor, newAlpha);
        setFillColor(newColor);
    }

    /**
     * Set the polygon's stroke color
     *
     * @param input Color string as accepted by Color.parseColor
     */
    @Deprecated
    public void setStrokeColor(@NonNull String input) {
        // Same parsing rules as setFillColor(String).
        setStrokeColor(Color.parseColor(input));
    }

    /**
     * Set the polygon's stroke color
     *
     * @param color Color of this polygon as ARGB Int
     */
    public void setStrokeColor(@ColorInt int color) {
        if (strokeColor == color) {
            return;
        }
        strokeColor = color;
        AnnotationDelegate delegate = getAnnotationDelegate();
        if (delegate != null) {
            delegate.setPolygonStrokeColor(getId(), strokeColor);
        }
    }

    /**
     * Set the MFPolygon's stroke width
     *
     * @param width MFPolygon's stroke width
     * @throws IllegalArgumentException if width is less than zero.
     */
    public void setStrokeWidth(float width) {
        // A negative width is rejected before any comparison, so the stored width stays unchanged.
        if (width < 0) {
            throw new IllegalArgumentException("Width must be greater than or equal to 0");
        }
        // An unchanged width sends nothing to the delegate.
        if (Float.compare(width, strokeWidth) == 0) {
            return;
        }
        strokeWidth = width;
        AnnotationDelegate delegate = getAnnotationDelegate();
        if (delegate != null) {
            delegate.setPolygonStrokeWidth(getId(), strokeWidth);
        }
    }

    /**
     * Set the polygon's visibility
     *
     * @param visible Value of this polygon as boolean
     */
    public void setVisible(boolean visible) {
        if (this.visible == visible) {
            return;
        }
        this.visible = visible;
        AnnotationDelegate delegate = getAnnotationDelegate();
        if (delegate != null) {
            delegate.setPolygonVisible(getId(), this.visible);
        }
    }

    /**
     * Set the polygon's touchable
     *
     * @param touchable Value of this polygon as boolean
     */
    public void setTouchable(boolean touchable) {
        if (this.touchable == touchable) {
            return;
        }
        this.touchable = touchable;
        AnnotationDelegate delegate = getAnnotationDelegate();
        if (delegate != null) {
            delegate.setPolygonTouchable(getId(), this.touchable);
        }
    }

    /**
     * There is no equality check, so the list is always forwarded. It is stored by reference.
     */
    public void setPoints(List<MFLocationCoordinate> points) {
        this.points = points;
        AnnotationDelegate delegate = getAnnotationDelegate();
        if (delegate != null) {
            delegate.setPolygonPoints(getId(), this.points);
        }
    }

    /**
     * There is no equality check, so the list is always forwarded. It is stored by reference.
     */
    public void setHoles(List<List<MFLocationCoordinate>> holes) {
        this.holes = holes;
        AnnotationDelegate delegate = getAnnotationDelegate();
        if (delegate != null) {
            delegate.setPolygonHoles(getId(), this.holes);
        }
    }
}

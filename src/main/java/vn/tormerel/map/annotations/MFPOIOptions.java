/*
 * Collects the settings for a POI before the POI is created. Each setter stores its argument
 * unchanged and returns this builder, so calls can be chained. The MFPOI constructor later reads
 * every value back through the getters, and any value left unset keeps its field default below.
 */
package vn.tormerel.map.annotations;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import vn.tormerel.types.MFLocationCoordinate;

/**
 * Defines options for a POI
 */
public final class MFPOIOptions {

    /**
     * Used as the POI's position when position() is never called.
     */
    private MFLocationCoordinate position = new MFLocationCoordinate(0.0, 0.0);
    private String title = "";
    private String subtitle = "";
    private String type = "";
    @ColorInt
    private int titleColor = Color.BLUE;
    /**
     * Both icon sources default to null. The MFPOI constructor turns a non-null iconView into the
     * icon, replacing anything set through icon(); otherwise a null icon is left as it is.
     */
    private MFBitmapDescriptor icon = null;
    private View iconView = null;
    /**
     * MFPOI hands this to the Annotation superclass constructor rather than keeping it in a field
     * of its own.
     */
    private float zIndex = 1;
    private Object userData = null;
    private boolean visible = true;
    private boolean touchable = true;

    /**
     * The same coordinate object is kept, not a copy, and it is passed on to the POI as is.
     */
    public MFPOIOptions position(@NonNull MFLocationCoordinate position) {
        this.position = position;
        return this;
    }

    public MFPOIOptions title(@NonNull String title) {
        this.title = title;
        return this;
    }

    public MFPOIOptions subtitle(@NonNull String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public MFPOIOptions type(@NonNull String type) {
        this.type = type;
        return this;
    }

    public MFPOIOptions titleColor(@NonNull @ColorInt int color) {
        this.titleColor = color;
        return this;
    }

    public MFPOIOptions icon(@Nullable MFBitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MFPOIOptions iconView(View iconView) {
        this.iconView = iconView;
        return this;
    }

    public MFPOIOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MFPOIOptions userData(Object data) {
        this.userData = data;
        return this;
    }

    public MFPOIOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public MFPOIOptions touchable(boolean touchable) {
        this.touchable = touchable;
        return this;
    }

    public MFLocationCoordinate getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subtitle;
    }

    public String getType() {
        return type;
    }

    @ColorInt
    public int getTitleColor() {
        return titleColor;
    }

    public MFBitmapDescriptor getIcon() {
        return icon;
    }

    public View getIconView() {
        return iconView;
    }

    public float getZIndex() {
        return zIndex;
    }

    public Object getUserData() {
        return userData;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isTouchable() {
        return touchable;
    }

}

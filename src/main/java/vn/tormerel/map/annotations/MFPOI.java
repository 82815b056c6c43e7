package vn.tormerel.map.annotations;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import vn.tormerel.types.MFLocationCoordinate;

/**
 * Defines a POI drawn on the map
 */
public final class MFPOI extends Annotation {

    /**
     * The z-index used by the field-based constructor. The options constructor uses the z-index
     * from its options.
     */
    private static final float Z_INDEX = 1.0f;

    @ColorInt
    private int titleColor;
    private String placeId;
    private MFLocationCoordinate position;
    private String title;
    private String subtitle;
    private String type;
    private MFBitmapDescriptor icon;
    private View iconView;
    private boolean visible;
    private boolean touchable;

    /**
     * Builds a POI with no delegate, so every setter later only updates local fields. No icon or
     * view is set, and the subtitle starts as "" so setSubTitle has a value to compare against.
     */
    @Keep
    public MFPOI(String placeId,
                 MFLocationCoordinate position,
                 String name,
                 @ColorInt int titleColor,
                 String type) {
        super(null, Z_INDEX);
        this.placeId = placeId;
        this.position = position;
        this.title = name;
        this.subtitle = "";
        this.type = type;
        this.titleColor = titleColor;
        this.userData = null;
        this.visible = true;
        this.touchable = true;
    }

    /**
     * placeId is only set by the other constructor. For POIs built from options, getPlaceId
     * returns null.
     */
    public MFPOI(@NonNull MFPOIOptions options, @NonNull AnnotationDelegate delegate) {
        super(delegate, options.getZIndex());
        position = options.getPosition();
        title = options.getTitle();
        subtitle = options.getSubTitle();
        type = options.getType();
        titleColor = options.getTitleColor();
        icon = options.getIcon();
        iconView = options.getIconView();
        userData = options.getUserData();
        visible = options.isVisible();
        touchable = options.isTouchable();

        // A view overrides the icon. Unlike MFMarker there is no default image, so with neither
        // set the icon stays null.
        if (iconView != null) {
            icon = MFBitmapDescriptorFactory.fromView(iconView);
        }
    }

    /**
     * Get the place id.
     *
     * @return Place's id
     */
    public String getPlaceId() {
        return placeId;
    }

    /**
     * Get the POI's coordinate on the map.
     *
     * @return The POI's coordinate on the map
     */
    @Keep
    public MFLocationCoordinate getPosition() {
        return position;
    }

    /**
     * Get the title
     *
     * @return Title
     */
    @Keep
    public String getTitle() {
        return title;
    }

    /**
     * Get the subTitle
     *
     * @return SubTitle
     */
    @Keep
    public String getSubTitle() {
        return subtitle;
    }

    /**
     * Get the type
     *
     * @return Type
     */
    @Keep
    public String getType() {
        return type;
    }

    /**
     * Get the titleColor
     *
     * @return Color
     */
    @Keep
    @ColorInt
    public int getTitleColor() {
        return titleColor;
    }

    /**
     * Get the POI's icon.
     *
     * @return The object encapsulating the description of the image used for the icon.
     */
    @Keep
    public MFBitmapDescriptor getIcon() {
        return icon;
    }

    /**
     * Get the POI's icon view.
     *
     * @return The object encapsulating the view of the image used for the icon.
     */
    @Keep
    public View getIconView() {
        return iconView;
    }

    /**
     * Get the visibility of the POI on the map.
     *
     * @return true if the POI is visible
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Get the POI's response to user input.
     *
     * @return true if the POI consumes user input events and false otherwise
     */
    public boolean isTouchable() {
        return touchable;
    }

    /**
     * Set the position of this annotation.
     *
     * @param coordinate New POI's position
     */
    public void setPosition(@NonNull MFLocationCoordinate coordinate) {
        // An equal position sends nothing to the delegate.
        if (position.equals(coordinate)) {
            return;
        }
        position = coordinate;
        AnnotationDelegate delegate = getAnnotationDelegate();
        if (delegate != null) {
            delegate.setPOIPosition(getId(), position);
        }
    }

    /**
     * Set the title of annotation.
     *
     * @param name New POI's title
     */
    public void setTitle(String name) {
        if (title.equals(name)) {
            return;
        }
        title = name;
        AnnotationDelegate delegate = getAnnotationDelegate();
        if (delegate != null) {
            // Unlike MFMarker, the new text itself is passed along with the id.
            delegate.setPOITitle(getId(), name);
        }
    }

    /**
     * Set the sub title of annotation.
     *
     * @param subTitle New POI's sub title
     */
    public void setSubTitle(String subTitle) {
        // Comparison is made on the current subtitle. The options default it to "".
        if (subtitle.equals(subTitle)) {
            return;
        }
        subtitle = subTitle;
        AnnotationDelegate delegate = getAnnotationDelegate();
        if (delegate != null) {
            delegate.setPOISubTitle(getId(), subtitle);
        }
    }

    /**
     * Set the type of this POI
     *
     * @param type type
     */
    public void setType(String type) {
        // Compared with equals on the current type. The options default it to "".
        if (this.type.equals(type)) {
            return;
        }
        this.type = type;
        AnnotationDelegate delegate = getAnnotationDelegate();
        if (delegate != null) {
            delegate.setPOIType(getId(), type);
        }
    }

    /**
     * Set the titleColor of this POI
     *
     * @param titleColor titleColor
     */
    public void setTitleColor(@ColorInt int titleColor) {
        // Colors are compared as ARGB ints, so the same color with a different alpha counts as a
        // change.
        if (this.titleColor == titleColor) {
            return;
        }
        this.titleColor = titleColor;
        AnnotationDelegate delegate = getAnnotationDelegate();
        if (delegate != null) {
            delegate.setPOIColor(getId(), titleColor);
        }
    }

    /**
     * Set the visibility of this annotation.
     *
     * @param visible If this annotation should be visible or not
     */
    public void setVisible(boolean visible) {
        if (this.visible == visible) {
            return;
        }
        this.visible = visible;
        AnnotationDelegate delegate = getAnnotationDelegate();
        if (delegate != null) {
            // Unlike MFMarker, hiding a POI does not involve any info window.
            delegate.setPOIVisible(getId(), this.visible);
        }
    }

    /**
     * Set the annotation's response to user input.
     *
     * @param touchable If this annotation should consume received input events
     */
    public void setTouchable(boolean touchable) {
        if (this.touchable == touchable) {
            return;
        }
        this.touchable = touchable;
        AnnotationDelegate delegate = getAnnotationDelegate();
        if (delegate != null) {
            delegate.setPOITouchable(getId(), this.touchable);
        }
    }

    /**
     * Set the POI's icon
     *
     * @param icon New POI's icon
     */
    public void setIcon(@NonNull MFBitmapDescriptor icon) {
        // No equality check. The icon is resent on every call.
        this.icon = icon;
        AnnotationDelegate delegate = getAnnotationDelegate();
        if (delegate != null) {
            delegate.setPOIIcon(getId(), icon);
        }
    }

    /**
     * Set the POI's icon from a view
     *
     * @param iconView New POI's icon view
     */
    public void setIconView(@NonNull View iconView) {
        this.iconView = iconView;
        // The view is converted immediately, and the result replaces any icon set before.
        this.icon = MFBitmapDescriptorFactory.fromView(this.iconView);
        AnnotationDelegate delegate = getAnnotationDelegate();
        if (delegate != null) {
            delegate.setPOIIcon(getId(), icon);
        }
    }

}

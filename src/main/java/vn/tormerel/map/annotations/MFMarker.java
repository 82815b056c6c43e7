package vn.tormerel.map.annotations;

import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.math.MathUtils;

import vn.tormerel.types.MFLocationCoordinate;

/**
 * Defines a marker drawn on the map
 */
public final class MFMarker extends Annotation {

    private MFLocationCoordinate position;
    private MFBitmapDescriptor icon;
    private View iconView;
    private double anchorU;
    private double anchorV;
    private boolean visible;
    private boolean touchable;
    private double elevation;
    private String title;
    private String snippet;
    private double rotation;
    private float windowAnchorU;
    private float windowAnchorV;
    private boolean draggable;

    /**
     * Copies every option onto the marker. The z-index goes to Annotation and is not kept as a
     * field here.
     */
    public MFMarker(@NonNull MFMarkerOptions options, @NonNull AnnotationDelegate delegate) {
        super(delegate, options.getZIndex());
        position = options.getPosition();
        icon = options.getIcon();
        anchorU = options.getAnchorU();
        anchorV = options.getAnchorV();
        visible = options.isVisible();
        touchable = options.isTouchable();
        elevation = options.getElevation();
        iconView = options.getIconView();
        title = options.getTitle();
        snippet = options.getSnippet();
        windowAnchorU = options.getWindowAnchorU();
        windowAnchorV = options.getWindowAnchorV();
        rotation = options.getRotation();
        draggable = options.isDraggable();
        // userData is declared in Annotation. It is taken from the options as is.
        userData = options.getUserData();
        // An icon view takes precedence. The icon is rebuilt from the view even when the options
        // also carry an icon.
        if (iconView != null) {
            icon = MFBitmapDescriptorFactory.fromView(iconView);
        } else if (icon == null) {
            icon = MFBitmapDescriptorFactory.defaultMarker();
        }
    }

    /**
     * Get the marker's location on the map.
     *
     * @return The marker's location on the map
     */
    public MFLocationCoordinate getPosition() {
        return position;
    }

    /**
     * Get the marker's icon.
     *
     * @return The object encapsulating the description of the image used for the icon.
     */
    @Keep
    public MFBitmapDescriptor getIcon() {
        return icon;
    }

    /**
     * Get the marker's anchor U relative to icon
     *
     * @return The marker's anchor, as a fraction of the horizontal width of its icon in the interval [0,1].
     */
    @Keep
    public double getAnchorU() {
        return anchorU;
    }

    /**
     * Get the marker's anchor V relative to icon
     *
     * @return The marker's anchor, as a fraction of the vertical height of its icon in the interval [0,1].
     */
    @Keep
    public double getAnchorV() {
        return anchorV;
    }

    /**
     * Get the visibility of the marker on the map.
     *
     * @return true if the marker is visible
     */
    @Keep
    public boolean isVisible() {
        return visible;
    }

    /**
     * Get the marker's response to user input.
     *
     * @return true if the marker consumes user input events and false otherwise
     */
    @Keep
    public boolean isTouchable() {
        return touchable;
    }

    /**
     * Get the marker's icon view.
     *
     * @return The object encapsulating the view of the image used for the icon.
     */
    public View getIconView() {
        return iconView;
    }

    /**
     * Get the marker's snippet.
     *
     * @return Marker's snippet
     */
    public String getSnippet() {
        return snippet;
    }

    /**
     * Get the marker's title.
     *
     * @return Marker's title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Get the marker's rotation in degrees clockwise about the marker's anchor
     *
     * @return Rotation angle
     */
    @Keep
    public double getRotation() {
        return rotation;
    }

    /**
     * Get the marker's elevation.
     *
     * @return Marker's elevation
     */
    @Keep
    public double getElevation() {
        return elevation;
    }

    /**
     * Get the marker's relative horizontal anchor distance
     *
     * @return Marker's relative horizontal anchor distance
     */
    public float getWindowAnchorU() {
        return windowAnchorU;
    }

    /**
     * Get the marker's relative vertical anchor distance
     *
     * @return Marker's relative vertical anchor distance
     */
    public float getWindowAnchorV() {
        return windowAnchorV;
    }

    /**
     * Get the marker's draggability
     *
     * @return If the marker can be moved
     */
    public boolean isDraggable() {
        return draggable;
    }

    /**
     * Hide the window used to represent the contents of this marker on the map.
     */
    public void hideInfoWindow() {
        // Without a delegate this call does nothing.
        AnnotationDelegate delegate = getAnnotationDelegate();
        if (delegate != null) {
            delegate.hideInfoWindow(getId());
        }
    }

    /**
     * Get the visibility of the information window.
     *
     * @return True if the info window associated this marker is shown on the map, false if it isn't.
     */
    public boolean isInfoWindowShown() {
        // Reports false whenever no delegate is attached, whatever show or hide calls came before.
        AnnotationDelegate delegate = getAnnotationDelegate();
        if (delegate != null) {
            return delegate.isInfoWindowShown(getId());
        }
        return false;
    }

    /**
     * Set the marker's location on the map
     *
     * @param location New marker's location
     */
    public void setPosition(@NonNull MFLocationCoordinate location) {
        // An equal position sends no update to the delegate.
        if (position.equals(location)) {
            return;
        }
        // The field is assigned before the delegate is reached, so the new position is kept even
        // when no delegate is attached.
        position = location;
        AnnotationDelegate delegate = getAnnotationDelegate();
        if (delegate != null) {
            delegate.setMarkerPosition(getId(), position);
        }
    }

    /**
     * Set the marker's snippet.
     *
     * @param mSnippet New snippet
     */
    public void setSnippet(String mSnippet) {
        // The comparison is made on the current snippet. Passing the same text again sends
        // nothing.
        if (snippet.equals(mSnippet)) {
            return;
        }
        snippet = mSnippet;
        AnnotationDelegate delegate = getAnnotationDelegate();
        if (delegate != null) {
            // Only the id is passed, not the text. The field is assigned before this call.
            delegate.setSnippet(getId());
        }
    }

    /**
     * Set the marker's title.
     *
     * @param mTitle New title
     */
    public void setTitle(String mTitle) {
        if (title.equals(mTitle)) {
            return;
        }
        title = mTitle;
        AnnotationDelegate delegate = getAnnotationDelegate();
        if (delegate != null) {
            // As with the snippet, only the id is sent, after the field has been updated.
            delegate.setTitle(getId());
        }
    }

    /**
     * Set the marker's rotation in degrees clockwise about the marker's anchor
     *
     * @param mRotation New rotation angle
     */
    public void setRotation(double mRotation) {
        // Exact comparison with no normalisation. 90 and 90 is skipped, but 90 and 450 is still
        // sent as a change.
        if (rotation == mRotation) {
            return;
        }
        rotation = mRotation;
        AnnotationDelegate delegate = getAnnotationDelegate();
        if (delegate != null) {
            delegate.setRotation(getId(), rotation);
        }
    }

    /**
     * Set the marker's relative anchor distance
     *
     * @param u horizontal relative anchor distance in the interval [0,1]
     * @param v vertical relative anchor distance in the interval [0,1]
     */
    public void setWindowAnchor(float u, float v) {
        // Values outside [0,1] are clamped, so (1.5f, -0.2f) is stored as (1.0f, 0f).
        windowAnchorU = MathUtils.clamp(u, 0f, 1f);
        windowAnchorV = MathUtils.clamp(v, 0f, 1f);
        // A hidden marker keeps the new anchor locally without sending it. This setter has no
        // equality check, so it resends repeated values while the marker is visible.
        if (!isVisible()) {
            return;
        }
        AnnotationDelegate delegate = getAnnotationDelegate();
        if (delegate != null) {
            delegate.setWindowAnchor(getId(), windowAnchorU, windowAnchorV);
        }
    }

    /**
     * Set the visibility of the marker
     *
     * @param mVisible If the marker should be visible or not, default is true
     */
    public void setVisible(boolean mVisible) {
        if (visible == mVisible) {
            return;
        }
        visible = mVisible;
        AnnotationDelegate delegate = getAnnotationDelegate();
        if (delegate != null) {
            // Hiding closes the info window before the visibility change is sent. Showing the
            // marker again does not reopen it.
            if (!visible) {
                delegate.hideInfoWindow(getId());
            }
            delegate.setMarkerVisible(getId(), visible);
        }
    }

    /**
     * Set the marker's response to user input.
     *
     * @param mTouchable If the marker should consume received input events
     */
    public void setTouchable(boolean mTouchable) {
        // An unchanged value sends nothing to the delegate.
        if (touchable == mTouchable) {
            return;
        }
        touchable = mTouchable;
        AnnotationDelegate delegate = getAnnotationDelegate();
        if (delegate != null) {
            delegate.setMarkerTouchable(getId(), touchable);
        }
    }

    /**
     * Modifier marker icon
     *
     * @param mIcon New marker's icon
     */
    public void setIcon(@NonNull MFBitmapDescriptor mIcon) {
        // There is no equality check. The icon is resent on every call.
        icon = mIcon;
        AnnotationDelegate delegate = getAnnotationDelegate();
        if (delegate != null) {
            delegate.setMarkerIcon(getId(), icon);
        }
    }

    /**
     * Modifier marker icon
     *
     * @param iconView New marker's icon
     */
    public void setIconView(@NonNull View iconView) {
        this.iconView = iconView;
        // The view is converted right away, and the result replaces any icon set before.
        this.icon = MFBitmapDescriptorFactory.fromView(this.iconView);
        AnnotationDelegate delegate = getAnnotationDelegate();
        if (delegate != null) {
            delegate.setMarkerIcon(getId(), icon);
        }
    }

    /**
     * Modifier marker draggability
     *
     * @param mDraggable If the marker should be movable
     */
    public void setDraggable(boolean mDraggable) {
        // Only the local flag changes. Nothing is sent to the delegate.
        draggable = mDraggable;
    }

    /**
     * Show information window of the marker
     */
    public void showInfoWindow() {
        // Requests on a hidden marker are ignored, so a hidden marker cannot open its info window.
        if (!isVisible()) {
            return;
        }
        AnnotationDelegate delegate = getAnnotationDelegate();
        if (delegate != null) {
            delegate.showInfoWindow(getId());
        }
    }

}

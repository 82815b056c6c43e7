package vn.tormerel.map.annotations;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.math.MathUtils;

import vn.tormerel.types.MFLocationCoordinate;

/**
 * Defines options for a marker
 */
public final class MFMarkerOptions {

    /**
     * Builder for MFMarker. Each setter returns this so calls can be chained. A marker built
     * without position() sits at (0.0, 0.0).
     */
    private MFLocationCoordinate position = new MFLocationCoordinate(0.0, 0.0);
    /**
     * A null icon together with a null iconView makes MFMarker use the default marker image.
     */
    private MFBitmapDescriptor icon = null;
    private View iconView = null;
    /**
     * The float literals widen to double exactly. The default anchor (0.5, 1.0) is the bottom
     * middle of the icon.
     */
    private double anchorU = 0.5f;
    private double anchorV = 1.0f;
    private boolean visible = true;
    private boolean touchable = true;
    private double elevation = 0;
    /**
     * Passed to Annotation when the marker is built, not stored on MFMarker.
     */
    private float zIndex = 1;
    /**
     * Title and snippet start as empty strings rather than null. MFMarker's setTitle and
     * setSnippet call equals on these stored values.
     */
    private String title = "";
    private String snippet = "";
    /**
     * The default info window anchor is horizontally centred at the top edge (v = 0).
     */
    private float windowAnchorU = 0.5f;
    /**
     * Together with windowAnchorU, this is copied to MFMarker and can later be changed there
     * through setWindowAnchor.
     */
    private float windowAnchorV = 0f;
    /**
     * Rotation and elevation are stored as given, without clamping or normalisation.
     */
    private double rotation = 0;
    private boolean draggable = false;
    private Object userData = null;

    /**
     * Set location of the marker. The marker always stays at this position on the map
     *
     * @param position Marker location's coordinate
     * @return This object
     */
    public MFMarkerOptions position(@NonNull MFLocationCoordinate position) {
        this.position = position;
        return this;
    }

    /**
     * Set the icon for rendering the marker
     *
     * @param icon Description of the image used for the icon
     * @return This object
     */
    public MFMarkerOptions icon(@Nullable MFBitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /**
     * Set anchor of marker relative to icon
     * the (anchorU = 0.5, anchorV = 1) point corresponds to the bottom middle of the icon
     *
     * @param anchorU The anchor U, in the interval [0, 1] to indicate its representative point
     * @param anchorV The anchor V, in the interval [0, 1] to indicate its representative point
     * @return This object
     */
    public MFMarkerOptions anchor(float anchorU, float anchorV) {
        // Clamped to [0,1] as floats, then widened to double. anchor(-1f, 2f) stores 0.0 and 1.0.
        this.anchorU = MathUtils.clamp(anchorU, 0f, 1f);
        this.anchorV = MathUtils.clamp(anchorV, 0f, 1f);
        return this;
    }

    /**
     * Set visibility for this marker
     *
     * @param visible If this marker should be visible or not
     * @return This object
     */
    public MFMarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    /**
     * Set touch response for this marker
     *
     * @param touchable If this marker should consume received input events
     * @return This object
     */
    public MFMarkerOptions touchable(boolean touchable) {
        this.touchable = touchable;
        return this;
    }

    /**
     * Set the custom icon view to add to the map.
     *
     * @param iconView The icon view
     * @return This object
     */
    public MFMarkerOptions iconView(View iconView) {
        // When non-null, this overrides icon() in MFMarker, whatever order the two were called in.
        this.iconView = iconView;
        return this;
    }

    /**
     * Set the marker's elevation
     *
     * @param elevation The marker's elevation
     * @return This object
     */
    public MFMarkerOptions elevation(double elevation) {
        this.elevation = elevation;
        return this;
    }

    /**
     * Set the marker's z-index
     *
     * @param zIndex The marker's z-index
     * @return This object
     */
    public MFMarkerOptions zIndex(float zIndex) {
        // The value is not checked. Any float, including a negative one, is accepted.
        this.zIndex = zIndex;
        return this;
    }

    /**
     * Set the title of the info window of the marker
     *
     * @param title The title of info window of marker
     * @return This object
     */
    public MFMarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    /**
     * Set rotation angle of the marker
     *
     * @param rotation Rotation angle
     * @return This object
     */
    public MFMarkerOptions rotation(double rotation) {
        this.rotation = rotation;
        return this;
    }

    /**
     * Set the snippet of the info window of the marker
     *
     * @param snippet The snippet of info window of marker
     * @return This object
     */
    public MFMarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    /**
     * Set the anchor of the marker's info window
     *
     * @param u horizontal relative anchor distance in the interval [0,1]
     * @param v vertical relative anchor distance in the interval [0,1]
     * @return This object
     */
    public MFMarkerOptions infoWindowAnchor(float u, float v) {
        // Clamped like anchor(). infoWindowAnchor(0.5f, 3f) stores (0.5f, 1f).
        windowAnchorU = MathUtils.clamp(u, 0f, 1f);
        windowAnchorV = MathUtils.clamp(v, 0f, 1f);
        return this;
    }

    /**
     * Set the draggability of the marker
     *
     * @param draggable If the marker should be movable
     * @return This object
     */
    public MFMarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    /**
     * Set the user-defined data to associate with the marker
     *
     * @param data The user-defined data to associate with the marker
     * @return This object
     */
    public MFMarkerOptions userData(Object data) {
        // The object is stored by reference and handed to the marker unchanged.
        this.userData = data;
        return this;
    }

    /**
     * Get the marker's location on the map
     *
     * @return The marker's location on the map
     */
    public MFLocationCoordinate getPosition() {
        return position;
    }

    /**
     * Get the marker's icon
     *
     * @return The object encapsulating the description of the image used for the icon.
     */
    public MFBitmapDescriptor getIcon() {
        return icon;
    }

    /**
     * Get the marker's anchor U relative to icon
     *
     * @return The marker's anchor, as a fraction of the horizontal width of its icon in the interval [0,1].
     */
    public double getAnchorU() {
        return anchorU;
    }

    /**
     * Get the marker's anchor V relative to icon
     *
     * @return The marker's anchor, as a fraction of the vertical height of its icon in the interval [0,1].
     */
    public double getAnchorV() {
        return anchorV;
    }

    /**
     * Get the visibility of the marker on the map.
     *
     * @return true if the marker is visible
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Get the marker's response to user input.
     *
     * @return true if the marker consumes user input events and false otherwise
     */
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
     * Get the marker's elevation.
     *
     * @return Marker's elevation
     */
    public double getElevation() {
        return elevation;
    }

    /**
     * Get the marker's z-index.
     *
     * @return Marker's z-index
     */
    public float getZIndex() {
        return zIndex;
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
     * Get the marker's title
     *
     * @return Marker's title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Get the marker's snippet
     *
     * @return Marker's snippet
     */
    public String getSnippet() {
        return snippet;
    }

    /**
     * Get the marker's rotation angle
     *
     * @return Marker's rotation angle
     */
    public double getRotation() {
        return rotation;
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
     * Get the user-defined data associated with this marker, or null if nothing was set.
     *
     * @return The user-defined data associated with this marker, or null if nothing was set.
     */
    public Object getUserData() {
        return userData;
    }

}

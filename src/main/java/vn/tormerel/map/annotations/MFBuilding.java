/*
 * A 3D building placed on the map, holding location, model, texture, size, orientation and display
 * flags. The id-based constructor has no delegate, so its setters only change local fields. The
 * options constructor copies every option and forwards later changes. Each setter that forwards
 * returns early when the value is unchanged, then stores it and calls the matching delegate method
 * with getId().
 */
package vn.tormerel.map.annotations;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.List;

import vn.tormerel.types.MFLocationCoordinate;

public final class MFBuilding extends Annotation {
    /**
     * Every building gets this z-index; neither constructor takes one.
     */
    private static final float Z_INDEX = 1.0F;
    private String buildingId;
    private MFLocationCoordinate location;
    private String name;
    private String model;
    private String texture;
    private List<MFLocationCoordinate> coordinates;
    private double height;
    private double scale;
    private double bearing;
    private double elevation;
    private List<String> types;
    private List<String> places;
    private double minZoom;
    private double maxZoom;
    private long startDate;
    private long endDate;
    private boolean selected;
    private boolean visible;
    private boolean touchable;

    @Keep
    public MFBuilding(String buildingId, String name, MFLocationCoordinate location) {
        // With a null delegate, no setter on this instance calls out, and model, texture,
        // coordinates and flags keep their Java defaults.
        super(null, Z_INDEX);
        this.buildingId = buildingId;
        this.name = name;
        this.location = location;
    }

    public MFBuilding(@NonNull MFBuildingOptions buildingOptions,
                      @NonNull AnnotationDelegate annotationDelegate) {
        super(annotationDelegate, Z_INDEX);
        location = buildingOptions.getLocation();
        name = buildingOptions.getName();
        model = buildingOptions.getModel();
        texture = buildingOptions.getTexture();
        coordinates = buildingOptions.getModelCoordinates();
        height = buildingOptions.getHeight();
        scale = buildingOptions.getScale();
        bearing = buildingOptions.getBearing();
        elevation = buildingOptions.getElevation();
        // selected always starts false, since the options carry no such value; buildingId stays
        // null on this path.
        selected = false;
        visible = buildingOptions.isVisible();
        touchable = buildingOptions.isTouchable();
    }

    @Keep
    public MFLocationCoordinate getLocation() {
        return location;
    }

    public String getBuildingId() {
        return buildingId;
    }

    @Keep
    public String getName() {
        return name;
    }

    @Keep
    public String getModel() {
        return model;
    }

    @Keep
    public String getTexture() {
        return texture;
    }

    @Keep
    public List<MFLocationCoordinate> getModelCoordinates() {
        return coordinates;
    }

    @Keep
    public double getHeight() {
        return height;
    }

    @Keep
    public double getScale() {
        return scale;
    }

    @Keep
    public double getBearing() { return bearing; }

    public double getElevation() {
        return elevation;
    }

    public List<String> getTypes() {
        return types;
    }

    public List<String> getPlaces() {
        return places;
    }

    public double getMinZoom() {
        return minZoom;
    }

    public double getMaxZoom() {
        return maxZoom;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isTouchable() {
        return touchable;
    }

    public void setLocation(@NonNull MFLocationCoordinate location) {
        // Compares with equals on the current location, so the current location must not be null.
        if (this.location.equals(location)) {
            return;
        }
        this.location = location;
        AnnotationDelegate annotationDelegate = getAnnotationDelegate();
        if (annotationDelegate != null) {
            annotationDelegate.setBuildingLocation(getId(), this.location);
        }
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public void setName(String name) {
        // With options built from MFBuildingOptions, name defaults to an empty string, so the
        // equals call has a non-null receiver unless a null name was set.
        if (this.name.equals(name)) {
            return;
        }
        this.name = name;
        AnnotationDelegate annotationDelegate = getAnnotationDelegate();
        if (annotationDelegate != null) {
            annotationDelegate.setBuildingName(getId(), name);
        }
    }

    public void setModel(String model) {
        // When the stored model is null, the equality check is skipped and the new value is always
        // stored and forwarded, even if it is also null.
        if (this.model != null && this.model.equals(model)) {
            return;
        }
        this.model = model;
        AnnotationDelegate annotationDelegate = getAnnotationDelegate();
        if (annotationDelegate != null) {
            annotationDelegate.setBuildingModel(getId(), model);
        }
    }

    public void setTexture(String texture) {
        if (this.texture != null && this.texture.equals(texture)) {
            return;
        }
        this.texture = texture;
        AnnotationDelegate annotationDelegate = getAnnotationDelegate();
        if (annotationDelegate != null) {
            annotationDelegate.setBuildingTexture(getId(), texture);
        }
    }

    /**
     * Updates the coordinate model, which is stored apart from the string model; setting one
     * leaves the other unchanged.
     */
    public void setModel(List<MFLocationCoordinate> coordinates) {
        // List equality is element by element, so a different list with the same coordinates in
        // the same order counts as unchanged and is not forwarded.
        if (this.coordinates != null && this.coordinates.equals(coordinates)) {
            return;
        }
        this.coordinates = coordinates;
        AnnotationDelegate annotationDelegate = getAnnotationDelegate();
        if (annotationDelegate != null) {
            annotationDelegate.setBuildingModel(getId(), this.coordinates);
        }
    }

    public void setHeight(double height) {
        if (this.height == height) {
            return;
        }
        this.height = height;
        AnnotationDelegate annotationDelegate = getAnnotationDelegate();
        if (annotationDelegate != null) {
            annotationDelegate.setBuildingHeight(getId(), this.height);
        }
    }

    public void setScale(double scale) {
        if (this.scale == scale) {
            return;
        }
        this.scale = scale;
        AnnotationDelegate annotationDelegate = getAnnotationDelegate();
        if (annotationDelegate != null) {
            annotationDelegate.setBuildingScale(getId(), this.scale);
        }
    }

    public void setBearing(double bearing) {
        if (this.bearing == bearing) {
            return;
        }
        this.bearing = bearing;
        AnnotationDelegate annotationDelegate = getAnnotationDelegate();
        if (annotationDelegate != null) {
            annotationDelegate.setBuildingBearing(getId(), this.bearing);
        }
    }

    public void setElevation(float elevation) {
        // The float is widened to double for the comparison. A value set earlier through this
        // method, such as 0.1f stored as about 0.10000000149, compares equal when the same float
        // is passed again.
        if (this.elevation == elevation) {
            return;
        }
        this.elevation = elevation;
        AnnotationDelegate annotationDelegate = getAnnotationDelegate();
        if (annotationDelegate != null) {
            // Forwards the float argument; the stored double holds the same value after widening.
            annotationDelegate.setBuildingElevation(getId(), elevation);
        }
    }

    public void setSelected(boolean selected) {
        if (this.selected == selected) {
            return;
        }
        this.selected = selected;
        AnnotationDelegate annotationDelegate = getAnnotationDelegate();
        if (annotationDelegate != null) {
            annotationDelegate.setBuildingSelected(getId(), this.selected);
        }
    }

    public void setVisible(boolean visible) {
        if (this.visible == visible) {
            return;
        }
        this.visible = visible;
        AnnotationDelegate annotationDelegate = getAnnotationDelegate();
        if (annotationDelegate != null) {
            annotationDelegate.setBuildingVisible(getId(), this.visible);
        }
    }

    public void setTouchable(boolean touchable) {
        if (this.touchable == touchable) {
            return;
        }
        this.touchable = touchable;
        AnnotationDelegate annotationDelegate = getAnnotationDelegate();
        if (annotationDelegate != null) {
            annotationDelegate.setBuildingTouchable(getId(), this.touchable);
        }
    }
}

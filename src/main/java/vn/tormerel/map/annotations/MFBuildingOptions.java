/*
 * Fluent builder for MFBuilding: each setter stores one value and returns this, so calls can be
 * chained in any order, with the last call for a field winning. The MFBuilding options constructor
 * reads every getter once, so changing the options afterwards does not affect a building that
 * already exists.
 */
package vn.tormerel.map.annotations;

import java.util.List;

import vn.tormerel.types.MFLocationCoordinate;

public final class MFBuildingOptions {
    private MFLocationCoordinate location;
    /**
     * The three strings default to empty rather than null, which gives MFBuilding's equals-based
     * setters a non-null starting value.
     */
    private String name = "";
    private String model = "";
    private String texture = "";
    private double height;
    private double scale;
    private double bearing;
    private double elevation;
    /**
     * Left null unless model(List) is called; the building then starts with no coordinate model.
     */
    private List<MFLocationCoordinate> coordinates;
    private boolean visible;
    private boolean touchable;

    public MFBuildingOptions() {
        location = new MFLocationCoordinate(0, 0);
        // Defaults are height 1, scale 1, bearing 0, elevation 0, visible and touchable. The float
        // literals widen exactly into the double fields.
        height = 1.0f;
        scale = 1.0f;
        bearing = 0.0f;
        elevation = 0.0f;
        visible = true;
        touchable = true;
    }

    public MFBuildingOptions location(MFLocationCoordinate location) {
        this.location = location;
        return this;
    }

    public MFBuildingOptions name(String name) {
        this.name = name;
        return this;
    }

    public MFBuildingOptions model(String model) {
        this.model = model;
        return this;
    }

    /**
     * Shares the name model with the string overload, but the two store independent fields, and
     * both are passed on to the building.
     */
    public MFBuildingOptions model(List<MFLocationCoordinate> coordinates) {
        this.coordinates = coordinates;
        return this;
    }

    public MFBuildingOptions texture(String texture) {
        this.texture = texture;
        return this;
    }

    public MFBuildingOptions height(double height) {
        this.height = height;
        return this;
    }

    public MFBuildingOptions scale(double scale) {
        this.scale = scale;
        return this;
    }

    public MFBuildingOptions bearing(double bearing) {
        this.bearing = bearing;
        return this;
    }

    /**
     * Stores a double, which MFBuilding copies directly into its double field.
     */
    public MFBuildingOptions elevation(double elevation) {
        this.elevation = elevation;
        return this;
    }

    public MFBuildingOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public MFBuildingOptions touchable(boolean touchable) {
        this.touchable = touchable;
        return this;
    }

    public MFLocationCoordinate getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public String getModel() {
        return model;
    }

    public String getTexture() {
        return texture;
    }

    public List<MFLocationCoordinate> getModelCoordinates() {
        return coordinates;
    }

    public double getHeight() {
        return height;
    }

    public double getScale() {
        return scale;
    }

    public double getBearing() {
        return bearing;
    }

    public double getElevation() {
        return elevation;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isTouchable() {
        return touchable;
    }
}

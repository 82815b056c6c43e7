package vn.tormerel.map.overlays;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import vn.tormerel.types.MFLocationCoordinate;

/**
 *
 * A building data class.
 */
public class MFBuildingData {
    /**
     * Fields are mutable through plain setters; nothing is validated, so null and negative values
     * are stored as given.
     */
    private String id;
    private String name;
    private MFLocationCoordinate position;
    private double scale;
    private double bearing;
    private double elevation;
    private double height;
    private String model;
    private String texture;
    private List<MFLocationCoordinate> coordinates;
    /**
     * Both dates default to 0 in the constructor; the shown code gives them no unit or range.
     */
    private long startDate;
    private long endDate;

    /**
     * Create the building data object.
     *
     * @param id Identity.
     * @param position Position coordinate.
     * @param model 3D model url.
     * @param texture 3D texture url.
     */
    @Keep
    public MFBuildingData(String id, MFLocationCoordinate position,
                          String model, String texture) {
        // Defaults: empty name, scale 1, height 1, and bearing, elevation and both dates 0.
        // Position, model and texture are stored exactly as passed, null included.
        this.id = id;
        this.name = "";
        this.position = position;
        // A fresh empty list, so getCoordinates returns non-null unless setCoordinates is later
        // given null.
        this.coordinates = new ArrayList<>();
        this.scale = 1;
        this.bearing = 0;
        this.elevation = 0;
        this.height = 1;
        this.model = model;
        this.texture = texture;
        this.startDate = 0;
        this.endDate = 0;
    }

    /**
     * Get identity properties.
     *
     * @return The identity properties object.
     */
    @Keep
    public String getId() {
        return id;
    }

    /**
     * Set identity properties.
     *
     * @param id The identity properties object.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Get name properties.
     *
     * @return The name properties object.
     */
    @Keep
    public String getName() {
        return name;
    }

    /**
     * Set name properties.
     *
     * @param name The name properties object.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Get position properties.
     *
     * @return The position properties object.
     */
    @Keep
    public MFLocationCoordinate getPosition() {
        return position;
    }

    /**
     * Set position properties.
     *
     * @param position The position properties object.
     */
    public void setPosition(MFLocationCoordinate position) {
        this.position = position;
    }

    /**
     * Get scale properties.
     *
     * @return The scale properties object.
     */
    @Keep
    public double getScale() {
        return scale;
    }

    /**
     * Set scale properties.
     *
     * @param scale The scale properties object.
     */
    public void setScale(double scale) {
        this.scale = scale;
    }

    /**
     * Get bearing properties.
     *
     * @return The bearing properties object.
     */
    @Keep
    public double getBearing() {
        return bearing;
    }

    /**
     * Set bearing properties.
     *
     * @param bearing The bearing properties object.
     */
    public void setBearing(double bearing) {
        this.bearing = bearing;
    }

    /**
     * Get elevation properties.
     *
     * @return The elevation properties object.
     */
    @Keep
    public double getElevation() {
        return elevation;
    }

    /**
     * Set elevation properties.
     *
     * @param elevation The elevation properties object.
     */
    public void setElevation(double elevation) {
        this.elevation = elevation;
    }

    /**
     * Get height properties.
     *
     * @return The height properties object.
     */
    @Keep
    public double getHeight() {
        return height;
    }

    /**
     * Set height properties.
     *
     * @param height The height properties object.
     */
    public void setHeight(double height) {
        this.height = height;
    }

    /**
     * Get 3D model url.
     *
     * @return The url properties.
     */
    @Keep
    public String getModel() {
        return model;
    }

    /**
     * Set 3D model url properties.
     *
     * @param model 3D model url.
     */
    public void setModel(String model) {
        this.model = model;
    }

    /**
     * Get 3D texture url.
     *
     * @return The url properties.
     */
    @Keep
    public String getTexture() {
        return texture;
    }

    /**
     * Set 3D texture url properties.
     *
     * @param texture 3D texture url.
     */
    public void setTexture(String texture) {
        this.texture = texture;
    }

    /**
     * Get list coordinates.
     *
     * @return The list locations.
     */
    @Keep
    public List<MFLocationCoordinate> getCoordinates() {
        // Returns the stored list itself, so a caller who changes it changes this object.
        return coordinates;
    }

    /**
     * Set list coordinates.
     *
     * @param coordinates The list locations.
     */
    public void setCoordinates(List<MFLocationCoordinate> coordinates) {
        // Keeps the given reference without copying; later edits by the caller show up here, and
        // null is accepted.
        this.coordinates = coordinates;
    }

    @Keep
    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    @Keep
    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }
}

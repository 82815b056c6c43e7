/*
 * Holds one map object's data as a mutable bean: its identity, lists of places and types, its
 * placement (location, elevation, height, bearing, scale), a camera position, a zoom range and a
 * start/end pair of long values. Fields are filled either all at once through the full constructor
 * or one by one through setters after the no-argument constructor. Getters return exactly what was
 * stored, with no validation or defaults, and an instance is what ObjectQueryCallback hands to its
 * listener.
 */
package vn.tormerel.map.core;

import java.util.ArrayList;
import java.util.List;

import vn.tormerel.map.camera.MFCameraPosition;
import vn.tormerel.types.MFLocationCoordinate;

public final class MFObject {
    private String id;
    private String name;
    private List<String> places;
    private double scale;
    private float bearing;
    private MFLocationCoordinate location;
    private double elevation;
    private double height;
    private MFCameraPosition cameraPosition;
    private List<String> types;
    private double minZoom;
    private double maxZoom;
    private long startDate;
    private long endDate;

    /**
     * Leaves every reference field null and every numeric field zero until setters are called.
     */
    public MFObject() {
    }

    /**
     * Takes ArrayList for the two list parameters, while setPlaces and setTypes accept any List.
     */
    public MFObject(
            String id,
            String name,
            ArrayList<String> places,
            double scale,
            float bearing,
            MFLocationCoordinate location,
            double elevation,
            double height,
            MFCameraPosition cameraPosition,
            ArrayList<String> types,
            double minZoom,
            double maxZoom,
            long startDate,
            long endDate) {

        this.id = id;
        this.name = name;
        // Both lists are kept by reference, so later changes to the caller's list show up through
        // this object too.
        this.places = places;
        this.scale = scale;
        this.bearing = bearing;
        this.location = location;
        this.elevation = elevation;
        this.height = height;
        this.cameraPosition = cameraPosition;
        this.types = types;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlaces(List<String> places) {
        this.places = places;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public void setLocation(MFLocationCoordinate location) {
        this.location = location;
    }

    public void setElevation(double elevation) {
        this.elevation = elevation;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setCameraPosition(MFCameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }

    /**
     * Stored as given; nothing here compares it with maxZoom, so the caller keeps the range
     * ordered.
     */
    public void setMinZoom(double minZoom) {
        this.minZoom = minZoom;
    }

    public void setMaxZoom(double maxZoom) {
        this.maxZoom = maxZoom;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the places list as a raw List, so callers must cast its elements to String.
     */
    public List getPlaces() {
        return places;
    }

    public double getScale() {
        return scale;
    }

    public MFLocationCoordinate getLocation() {
        return location;
    }

    public double getElevation() {
        return elevation;
    }

    /**
     * Widens the stored float to double, which is exact, so a value passed to setBearing reads
     * back unchanged.
     */
    public double getBearing() {
        return bearing;
    }

    public double getHeight() {
        return height;
    }

    /**
     * Returns the value stored by setCameraPosition or the constructor, possibly null.
     */
    public MFCameraPosition getCamera() {
        return cameraPosition;
    }

    public List<String> getTypes() {
        return this.types;
    }

    public double getMinZoom() {
        return this.minZoom;
    }

    public double getMaxZoom() {
        return this.maxZoom;
    }

    public long getStartDate() {
        return this.startDate;
    }

    public long getEndDate() {
        return this.endDate;
    }
}

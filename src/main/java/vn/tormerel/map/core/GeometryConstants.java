/*
 * Holds latitude bounds, symmetric about the equator, and a full longitude span as constants.
 */
package vn.tormerel.map.core;

class GeometryConstants {

    private GeometryConstants() {
    }

    public static final double MIN_LATITUDE = -85.0511287798066;
    public static final double MAX_LATITUDE = 85.0511287798066;
    public static final double LONGITUDE_SPAN = 360.0;
}

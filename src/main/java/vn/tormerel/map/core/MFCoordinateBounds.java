/*
 * Holds a latitude and longitude rectangle as two corner coordinates. It is built either as the
 * whole world or by Builder from collected points. The constructor is package-private, so outside
 * this package bounds come only from world() or from Builder. Builder takes a plain minimum and
 * maximum on each axis.
 */
package vn.tormerel.map.core;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import vn.tormerel.map.exceptions.InvalidCoordinateBoundsException;
import vn.tormerel.types.MFLocationCoordinate;

/**
 * Vùng tọa độ giới hạn bởi góc tây nam và góc đông bắc.
 */
public class MFCoordinateBounds {
    private final MFLocationCoordinate southWest;
    private final MFLocationCoordinate northEast;

    /**
     * Nothing checks that southWest lies south and west of northEast, so callers in this package
     * must pass the corners in order.
     */
    MFCoordinateBounds(@NonNull MFLocationCoordinate southWest, @NonNull MFLocationCoordinate northEast) {
        this.southWest = southWest;
        this.northEast = northEast;
    }

    @Keep
    public MFLocationCoordinate getSouthWest() {
        return southWest;
    }

    @Keep
    public MFLocationCoordinate getNorthEast() {
        return northEast;
    }

    /**
     * The whole Web Mercator world.
     */
    public static MFCoordinateBounds world() {
        // Longitude runs from -LONGITUDE_SPAN/2 to +LONGITUDE_SPAN/2. Each call creates new
        // coordinate objects.
        return new MFCoordinateBounds(
                new MFLocationCoordinate(GeometryConstants.MIN_LATITUDE, -GeometryConstants.LONGITUDE_SPAN / 2),
                new MFLocationCoordinate(GeometryConstants.MAX_LATITUDE, GeometryConstants.LONGITUDE_SPAN / 2));
    }

    /**
     * Lớp dùng để xây dựng MFCoordinateBounds nhỏ nhất chứa các tọa độ đã thêm vào
     */
    public static final class Builder {
        /**
         * Every included coordinate is kept until build. Duplicates are allowed, and they change
         * nothing in the result.
         */
        private final List<MFLocationCoordinate> coordinates = new ArrayList<>();

        public Builder include(@NonNull MFLocationCoordinate coordinate) {
            coordinates.add(coordinate);
            return this;
        }

        /**
         * Throws InvalidCoordinateBoundsException for fewer than two coordinates.
         */
        public MFCoordinateBounds build() {
            // Two coordinates are needed even if they are equal. A single coordinate throws, with
            // 1 as the count.
            if (coordinates.size() < 2) {
                throw new InvalidCoordinateBoundsException(coordinates.size());
            }
            // Every start value lies beyond any real coordinate, so the first point sets all four
            // edges. -Double.MAX_VALUE is used because Double.MIN_VALUE is the smallest positive
            // double, not the most negative one.
            double south = Double.MAX_VALUE;
            double west = Double.MAX_VALUE;
            double north = -Double.MAX_VALUE;
            double east = -Double.MAX_VALUE;
            // Example: (10, 100) and (20, 90) give south 10, north 20, west 90 and east 100.
            for (MFLocationCoordinate coordinate : coordinates) {
                south = Math.min(south, coordinate.getLatitude());
                north = Math.max(north, coordinate.getLatitude());
                west = Math.min(west, coordinate.getLongitude());
                east = Math.max(east, coordinate.getLongitude());
            }
            return new MFCoordinateBounds(new MFLocationCoordinate(south, west),
                    new MFLocationCoordinate(north, east));
        }
    }
}

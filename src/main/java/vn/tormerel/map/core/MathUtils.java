/*
 * Static helpers for the Euclidean distance between two screen points and for clamping a float
 * into a range.
 */
package vn.tormerel.map.core;

import android.graphics.Point;

class MathUtils {

    private MathUtils() {
    }

    static double distance(Point a, Point b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }

    static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}

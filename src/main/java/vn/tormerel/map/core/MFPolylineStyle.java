/*
 * Line styles for a polyline, each with a fixed int code read through getValue.
 */
package vn.tormerel.map.core;

/**
 * Kiểu nét vẽ của MFPolyline: liền hoặc chấm.
 */
public enum MFPolylineStyle {
    Solid(0),
    Dotted(1);

    private final int value;

    MFPolylineStyle(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

/*
 * Has a single method, so a lambda can serve as the callback.
 */
package vn.tormerel.map.core;

/**
 * Callback nhận đối tượng Map4D khi bản đồ sẵn sàng.
 */
public interface OnMapReadyCallback {
    void onMapReady(Map4D map4D);
}

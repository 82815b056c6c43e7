/*
 * Operations for controlling a my-location layer: tracking and its button on or off, a button
 * click listener, and the latest device location.
 */
package vn.tormerel.map.core;

import android.location.Location;

///
/// Proxy for MyLocationLayer
///
interface MyLocationLayerDelegate {

    void setMyLocationEnabled(boolean enable);
    boolean isMyLocationEnabled();
    void setMyLocationButtonEnabled(boolean enable);
    boolean isMyLocationButtonEnabled();
    void setOnMyLocationButtonClickListener(Map4D.OnMyLocationButtonClickListener listener);
    Location getMyLocation();

}

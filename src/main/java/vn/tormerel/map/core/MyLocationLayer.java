/*
 * Shows a my-location button in the map's bottom-right corner, moves a marker to each device
 * location fix and turns that marker to follow the compass. Enabling asks for fine-location
 * permission, starts the nested GPSTracker and shows the marker; disabling stops the tracker,
 * removes the compass listener and hides the marker. Fixes flow from the system LocationManager
 * into GPSTracker, which stores the newest one and forwards it to the layer's listener that
 * repositions the marker. A button click, while the marker is shown, flies the camera to the
 * stored fix at zoom 17. Compass readings become 500 ms animations that set the marker's rotation
 * relative to the map bearing.
 */
package vn.tormerel.map.core;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import vn.tormerel.map.R;
import vn.tormerel.map.annotations.MFMarker;
import vn.tormerel.map.camera.MFCameraPosition;
import vn.tormerel.map.core.location.CompassEngine;
import vn.tormerel.map.core.location.CompassListener;
import vn.tormerel.map.core.location.LocationComponentCompassEngine;
import vn.tormerel.types.MFLocationCoordinate;

class MyLocationLayer extends FrameLayout implements MyLocationLayerDelegate {

    /**
     * These margins go to FrameLayout.LayoutParams.setMargins, so they are raw pixels, not
     * density-independent units.
     */
    private static final int DEFAULT_MARGIN_LEFT = 0;
    private static final int DEFAULT_MARGIN_TOP = 0;
    private static final int DEFAULT_MARGIN_RIGHT = 30;
    private static final int DEFAULT_MARGIN_BOTTOM = 30;
    /**
     * Request code sent with the permission request; ActivityCompat delivers the result to the
     * hosting Activity, not to this layer.
     */
    private static final int ACCESS_FINE_LOCATION_CODE = 19;

    private GPSTracker gpsTracker;
    private ImageButton myLocationButton;
    /**
     * Only set through setMyLocationMarker, so most uses check it for null first.
     */
    private MFMarker myLocationMarker;
    /**
     * Stays null until setMapNative; the compass animation skips all map work while it is null or
     * destroyed.
     */
    private MapNative mapNative;
    @Nullable
    private CompassEngine compassEngine;
    private Map4D.OnMyLocationButtonClickListener myLocationButtonClickListener;

    /**
     * A negative value means no compass reading has been used yet; the first used reading replaces
     * it, so the first animation starts and ends at that reading.
     */
    private float previousCompassBearing = -1f;
    /**
     * Reference for the 1-degree noise filter; it starts at 0, so a first reading within 1 degree
     * of north is ignored.
     */
    private float lastCompassBearing = 0f;
    /**
     * Replaced by a fresh set for every animation; its isRunning state decides whether a new
     * reading is animated.
     */
    private AnimatorSet compassAnimatorSet = new AnimatorSet();

    public MyLocationLayer(@NonNull Context context) {
        super(context);
        initialize();
    }

    public MyLocationLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public MyLocationLayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    public MFMarker getMyLocationMarker() {
        return myLocationMarker;
    }

    @UiThread
    public void setMapNative(@NonNull MapNative mapNative) {
        this.mapNative = mapNative;
    }

    @UiThread
    public void setMyLocationMarker(@NonNull MFMarker myLocationMarker) {
        this.myLocationMarker = myLocationMarker;
    }

    /**
     * Undoes startUseGpsTracker: the tracker removes its system updates and clears its change
     * listener, and compass callbacks stop, so the marker neither moves nor rotates afterwards.
     */
    public void stopUseGpsTracker() {

        gpsTracker.stopUsingGPS();

        compassEngine.removeCompassListener(compassListener);

    }

    /**
     * The constructors call this after super returns, and Java has run the field initializers by
     * then, so compassListener is already set when it is registered below.
     */
    @UiThread
    private void initialize() {
        Context context = getContext();
        myLocationButton = new ImageButton(context);

        myLocationButton.setBackgroundResource(R.drawable.ic_my_location_xml);
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // With margins left 0, top 0, right 30 and bottom 30, the button sits 30 px from the right
        // and bottom edges.
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.setMargins(DEFAULT_MARGIN_LEFT,
                DEFAULT_MARGIN_TOP,
                DEFAULT_MARGIN_RIGHT,
                DEFAULT_MARGIN_BOTTOM);
        myLocationButton.setLayoutParams(params);

        // The tracker's constructor already calls initLocation, which starts updates at once when
        // fine-location permission is held.
        gpsTracker = new GPSTracker(context);
        // Fixes are forwarded only while a change listener is present, so it is attached right
        // after construction.
        gpsTracker.setOnLocationChangedListener(getOnLocationChangedListener());
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        if (windowManager != null && sensorManager != null) {
            compassEngine = new LocationComponentCompassEngine(windowManager, sensorManager);
        }
        // Compass listener
        compassEngine.addCompassListener(compassListener);

        // Default click handling; setOnMyLocationButtonClickListener later replaces this listener.
        myLocationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                myLocationButtonClicked();
            }
        });
        addView(myLocationButton);
    }

    /**
     * Each call builds a new listener that copies the fix's latitude and longitude into the
     * marker; fixes are dropped while no marker is set.
     */
    OnLocationChangedListener getOnLocationChangedListener() {
        return new OnLocationChangedListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (myLocationMarker != null) {
                    myLocationMarker.setPosition(
                            new MFLocationCoordinate(location.getLatitude(),
                                    location.getLongitude()));
                }
            }
        };
    }

    /**
     * On API 23 and above, a missing permission starts the system request and returns false at
     * once, so the caller does nothing now and must be called again after the user grants it.
     * Below API 23 it returns true. The context must be an Activity for the cast in the request.
     */
    private boolean getLocationPermission() {
        boolean isPermitted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isPermitted = getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            if (!isPermitted) {
                ActivityCompat.requestPermissions(((Activity) getContext()),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, ACCESS_FINE_LOCATION_CODE
                );
            }
        }
        return isPermitted;
    }

    /**
     * stopUseGpsTracker clears the tracker's change listener, so a fresh one is attached before
     * updates restart.
     */
    private void startUseGpsTracker() {
        if (gpsTracker.onLocationChangedListener == null) {
            gpsTracker.setOnLocationChangedListener(getOnLocationChangedListener());
        }
        // initLocation recreates the system LocationListener that stopUsingGPS set to null, so it
        // must run before startLocationUpdate registers it; the update-requested flag keeps the
        // second start from registering twice.
        gpsTracker.initLocation(getContext());
        gpsTracker.startLocationUpdate();
        // stopUseGpsTracker removed the compass listener.
        compassEngine.addCompassListener(compassListener);
    }

    /**
     * Does nothing while no marker is set.
     */
    private void showMyLocationMarker() {
        if (myLocationMarker != null) {
            if (!myLocationMarker.isVisible()) {
                myLocationMarker.setVisible(true);
            }
        }
    }


    private void hideMyLocationMarker() {
        if (myLocationMarker != null) {
            if (myLocationMarker.isVisible()) {
                myLocationMarker.setVisible(false);
            }
        }
    }


    /**
     * Button action; it returns at once unless the marker is visible, which is the layer's
     * my-location-on state.
     */
    private void myLocationButtonClicked() {

        if (!myLocationMarker.isVisible()) {
            return;
        }

        // If permission is missing, the system request starts and this click has no further
        // effect.
        if (getLocationPermission()) {
            // The flag is set for the duration of this block and cleared at its end, whether or
            // not a fix was found.
            if (!gpsTracker.isLocationRequested()) {
                gpsTracker.setLocationRequested(true);
                if (!gpsTracker.isUpdateRequested()) {
                    gpsTracker.startLocationUpdate();
                }
                // Either a provider's cached location found when updates started or the newest fix
                // since; when null the camera does not move.
                Location location = gpsTracker.getLastKnownLocation();
                if (location != null) {
                    if (myLocationMarker != null) {
                        if (!myLocationMarker.isVisible()) {
                            myLocationMarker.setVisible(true);
                        }
                    }
                    MFLocationCoordinate coordinate =
                            new MFLocationCoordinate(location.getLatitude(), location.getLongitude());

                    MFCameraPosition cameraPosition = new MFCameraPosition.Builder().target(coordinate).zoom(17.0).build();
                    // Camera listeners are told a move started, with the API-animation reason,
                    // before flyTo begins.
                    mapNative.onCameraMoveStarted(Map4D.OnCameraMoveStartedListener.REASON_API_ANIMATION);
                    mapNative.flyTo(cameraPosition);
                    // Replays the stored fix through the change listener so the marker moves to
                    // the same place the camera flies to.
                    gpsTracker.requestGetLastKnownLocation();
                }
                gpsTracker.setLocationRequested(false);
            }

        }

    }

    /**
     * Used by setMyLocationEnabled to recreate the system listener if needed and request updates.
     */
    void initGPSTracker() {
        gpsTracker.initLocation(getContext());
    }

    @Override
    public void setMyLocationEnabled(boolean enabled) {

        // Both enabling and disabling make the whole layer visible first.
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }

        // When enabled but permission is missing, only the system request is made and nothing is
        // started or shown.
        if (enabled && getLocationPermission()) {
            initGPSTracker();
            startUseGpsTracker();
            showMyLocationMarker();
        } else if (!enabled) {
            stopUseGpsTracker();
            hideMyLocationMarker();
        }
    }

    /**
     * My location is on while its marker is shown.
     */
    @Override
    public boolean isMyLocationEnabled() {
        return myLocationMarker != null && myLocationMarker.isVisible();
    }

    @Override
    public void setMyLocationButtonEnabled(boolean enabled) {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        // GONE also removes the button from layout; isMyLocationButtonEnabled reads this same
        // visibility back.
        myLocationButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isMyLocationButtonEnabled() {
        return myLocationButton.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setOnMyLocationButtonClickListener(Map4D.OnMyLocationButtonClickListener listener) {
        this.myLocationButtonClickListener = listener;
        // Replaces the default click listener from initialize. The given listener sees the click
        // first: true consumes it, false runs the default fly-to-location; with a null listener
        // the default runs.
        this.myLocationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (myLocationButtonClickListener != null) {

                    if (!myLocationButtonClickListener.onMyLocationButtonClick()) {
                        myLocationButtonClicked();
                    }
                } else {
                    myLocationButtonClicked();
                }
            }
        });
    }

    @Nullable
    @Override
    public Location getMyLocation() {
        // Null until a fix has arrived or a cached provider location was found when updates
        // started.
        if (gpsTracker.getLastKnownLocation() != null) {
            return gpsTracker.getLastKnownLocation();
        }
        return null;
    }

    /**
     * Filters small changes, animates the marker's rotation the shorter way round the circle, and
     * keeps previousCompassBearing as the start of the next animation.
     */
    private CompassListener compassListener = new CompassListener() {
        @Override
        public void onCompassChanged(float compassBearing) {
            // Because the reference only moves when a reading is animated, slow drift of under 1
            // degree per reading adds up and is animated once it reaches 1 degree.
            if (Math.abs(compassBearing - lastCompassBearing) < 1) {
                // don't respond to fluctuations < 1 degree, ie: phone movement
                return;
            }
            if (previousCompassBearing < 0) {
                previousCompassBearing = compassBearing;
            }

            // don't start a new animation while the previous one is still running
            if (compassAnimatorSet.isRunning()) {
                // Readings that arrive during the 500 ms animation are dropped; the marker catches
                // up with the first reading after it ends.
                return;
            }
            // Only a reading that is used becomes the reference for the 1-degree filter.
            lastCompassBearing = compassBearing;

            // ensure animation always takes the shortest path
            float degreesDelta = compassBearing - previousCompassBearing;
            float direction = 1;
            // Example: previous 10, reading 350 gives delta 340, so direction -1, delta 20 and
            // target 10 - 20 = -10, a 20-degree turn back across north instead of 340 forward.
            // Previous 350, reading 10 gives delta -340, direction 1 and target 370.
            if (Math.abs(degreesDelta) > 180) {
                direction = -degreesDelta / Math.abs(degreesDelta);
                degreesDelta = 360 - Math.abs(degreesDelta);
            }
            compassBearing = previousCompassBearing + (direction * degreesDelta);

            float currentBearing = previousCompassBearing;

            compassAnimatorSet = new AnimatorSet();
            // The animated values may run outside 0..360, for example 350 to 370, and reach
            // setRotation as they are.
            ValueAnimator compassValueAnimator = ValueAnimator.ofFloat(currentBearing, compassBearing);
            compassValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float bearing = (float) valueAnimator.getAnimatedValue();
                    boolean isLocationComponentTrackingGPSCompass = false;
                    // Rotate the camera
                    if (mapNative != null && !mapNative.isDestroyed()) {
                        if (isLocationComponentTrackingGPSCompass) {
                            MFCameraPosition currentCamera = mapNative.getCameraPosition();
                            MFCameraPosition cameraPosition =
                                    new MFCameraPosition.Builder()
                                            .target(currentCamera.getTarget())
                                            .zoom(currentCamera.getZoom())
                                            .tilt(currentCamera.getTilt())
                                            .bearing(bearing)
                                            .build();

                            mapNative.onCameraMoveStarted(Map4D.OnCameraMoveStartedListener.REASON_API_ANIMATION);
                            mapNative.moveTo(cameraPosition);
                        }

                        if (myLocationMarker != null) {
                            // Subtracting the map's bearing keeps the marker on the compass
                            // heading over a rotated map: compass 90 with map bearing 30 gives a
                            // rotation of 60.
                            double mapRotation = mapNative.getCameraPosition().getBearing();
                            myLocationMarker.setRotation(bearing - mapRotation);
                        }
                    }
                }
            });
            compassAnimatorSet.setInterpolator(new LinearInterpolator());
            // 500 ms per animation, which is also how long new readings are ignored by the
            // isRunning check.
            compassAnimatorSet.setDuration(500);
            compassAnimatorSet.play(compassValueAnimator);
            compassAnimatorSet.start();

            // Brings the target back into 0..360 for the next delta. Examples: 370 gives 10, and -5
            // (north crossed downward) gives 355, so it never reads as unset.
            previousCompassBearing = (compassBearing + 360) % 360;
        }

        @Override
        public void onCompassAccuracyChange(int compassStatus) {

        }
    };

    /**
     * Wraps the system LocationManager: one listener is registered on both the network and GPS
     * providers, the newest fix is kept, and each fix goes on to an OnLocationChangedListener. The
     * context is held weakly, and startLocationUpdate returns silently once it has been collected.
     */
    private static final class GPSTracker {
        /**
         * Minimum milliseconds between updates; together with the 0-metre minimum distance below
         * it is passed to both provider registrations.
         */
        private static final int TIME_REQUEST_UPDATE_LOCATION = 5000;
        private static final int DISTANCE_REQUEST_UPDATE_LOCATION = 0;
        /**
         * Set by the layer's button handler around its fly-to step.
         */
        private boolean isLocationRequested = false;

        private Location lastKnownLocation;
        private OnLocationChangedListener onLocationChangedListener;
        /**
         * Lets repeated starts register the listener only once; stopUsingGPS resets it.
         */
        private boolean isUpdateRequested = false;

        private final WeakReference<Context> contextWeakReference;


        public GPSTracker(Context context) {
            this.contextWeakReference = new WeakReference<>(context);
            this.initLocation(context);
        }

        public void setLocationRequested(boolean locationRequested) {
            isLocationRequested = locationRequested;
        }

        public Location getLastKnownLocation() {
            return lastKnownLocation;
        }

        public boolean isLocationRequested() {
            return isLocationRequested;
        }

        public void setOnLocationChangedListener(OnLocationChangedListener onLocationChangedListener) {
            this.onLocationChangedListener = onLocationChangedListener;
        }

        public void setLastKnownLocation(Location location) {
            this.lastKnownLocation = location;
        }

        public boolean isUpdateRequested() {
            return isUpdateRequested;
        }

        /**
         * Define a listener that responds to location updates
         */
        LocationListener getLocationListener() {
            // Each fix is stored before it is forwarded, so getLastKnownLocation already returns
            // it inside the forwarded callback.
            return new LocationListener() {
                public void onLocationChanged(Location location) {
                    setLastKnownLocation(location);
                    if (onLocationChangedListener != null) {
                        // Notify location changed to others
                        onLocationChangedListener.onLocationChanged(location);
                    }
                }

                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                public void onProviderEnabled(String provider) {
                }

                public void onProviderDisabled(String provider) {
                }
            };
        }


        /**
         * Notify a request get lastknown location complete
         */
        public void requestGetLastKnownLocation() {
            // Sends the stored fix to the change listener again without waiting for a new one.
            if (lastKnownLocation != null) {
                onLocationChangedListener.onLocationChanged(lastKnownLocation);
            }
        }

        LocationListener locationListener;
        protected LocationManager locationManager;

        @SuppressLint("MissingPermission")
        public void startLocationUpdate() {
            Context context = contextWeakReference.get();

            if (context == null) {
                return;
            }

            // initLocation usually sets the manager first; this lookup covers a start after
            // stopUsingGPS set it to null.
            if (locationManager == null) {
                locationManager = (LocationManager) context.getApplicationContext()
                        .getSystemService(Context.LOCATION_SERVICE);
            }

            // On API 23 and above without permission nothing is registered and isUpdateRequested
            // stays false, so a later call can still start updates.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    if (locationManager != null && !isUpdateRequested) {

                        locationManager.requestLocationUpdates(
                                LocationManager.NETWORK_PROVIDER,
                                TIME_REQUEST_UPDATE_LOCATION,
                                DISTANCE_REQUEST_UPDATE_LOCATION,
                                locationListener
                        );

                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                TIME_REQUEST_UPDATE_LOCATION,
                                DISTANCE_REQUEST_UPDATE_LOCATION,
                                locationListener
                        );
                        isUpdateRequested = true;
                        // Seeds the stored fix from the network provider's cached location,
                        // falling back to GPS, so a click can fly somewhere before any new fix
                        // arrives.
                        lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (lastKnownLocation == null) {
                            lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        }
                    }
                }
            } else {
                if (locationManager != null && !isUpdateRequested) {
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            TIME_REQUEST_UPDATE_LOCATION,
                            DISTANCE_REQUEST_UPDATE_LOCATION,
                            locationListener
                    );

                    locationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            TIME_REQUEST_UPDATE_LOCATION,
                            DISTANCE_REQUEST_UPDATE_LOCATION,
                            locationListener
                    );
                    isUpdateRequested = true;
                    lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (lastKnownLocation == null) {
                        lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    }
                }
            }
        }

        /**
         * Creates the LocationListener only if absent, always refreshes the LocationManager, then
         * starts updates; any exception is printed and swallowed, so callers get no error signal.
         */
        public void initLocation(Context context) {
            try {
                if (locationListener == null) {
                    locationListener = getLocationListener();
                }

                locationManager = (LocationManager) context.getApplicationContext()
                        .getSystemService(Context.LOCATION_SERVICE);
                startLocationUpdate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @SuppressLint("MissingPermission")
        public void stopUsingGPS() {
            // The manager, listener and flag are reset only when a manager exists; the change
            // listener is cleared in either case.
            if (locationManager != null) {
                locationManager.removeUpdates(locationListener);
                locationManager = null;
                isUpdateRequested = false;
                locationListener = null;
            }
            if (onLocationChangedListener != null) {
                onLocationChangedListener = null;
            }
        }
    }


    /**
     * Callback from GPSTracker to the layer for each fix, also fired by
     * requestGetLastKnownLocation.
     */
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

}

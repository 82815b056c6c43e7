/*
 * Exposes the public map API as a facade over the native map, the annotation and overlay managers,
 * the my-location layer and the UI settings, all supplied to the package-private constructor.
 * Adding an object builds it from its options with a delegate that wraps the matching manager,
 * registers it with that manager and returns it so the caller can change it later. Camera moves
 * first report a developer-caused start to the native map, then resolve the update with this map
 * and hand the resulting position to the native map. Listener setters route to whichever
 * collaborator raises that event, and saved state round-trips camera position and 3D mode through
 * a Bundle.
 */
package vn.tormerel.map.core;

import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;
import androidx.annotation.UiThread;

import java.util.Date;
import java.util.List;

import vn.tormerel.map.annotations.AnnotationDelegate;
import vn.tormerel.map.annotations.MFBuilding;
import vn.tormerel.map.annotations.MFBuildingOptions;
import vn.tormerel.map.annotations.MFCircle;
import vn.tormerel.map.annotations.MFCircleOptions;
import vn.tormerel.map.annotations.MFMarker;
import vn.tormerel.map.annotations.MFMarkerOptions;
import vn.tormerel.map.annotations.MFPOI;
import vn.tormerel.map.annotations.MFPOIOptions;
import vn.tormerel.map.annotations.MFPolygon;
import vn.tormerel.map.annotations.MFPolygonOptions;
import vn.tormerel.map.annotations.MFPolyline;
import vn.tormerel.map.annotations.MFPolylineOptions;
import vn.tormerel.map.camera.MFCameraPosition;
import vn.tormerel.map.camera.MFCameraUpdate;
import vn.tormerel.map.camera.MFCameraUpdateFactory;
import vn.tormerel.map.overlays.LayerOverlayDelegate;
import vn.tormerel.map.overlays.MFBuildingOverlay;
import vn.tormerel.map.overlays.MFBuildingOverlayOptions;
import vn.tormerel.map.overlays.MFGroundOverlay;
import vn.tormerel.map.overlays.MFGroundOverlayOptions;
import vn.tormerel.map.overlays.MFPOIOverlay;
import vn.tormerel.map.overlays.MFPOIOverlayOptions;
import vn.tormerel.map.overlays.MFTileOverlay;
import vn.tormerel.map.overlays.MFTileOverlayOptions;
import vn.tormerel.types.MFLocationCoordinate;

@UiThread
public final class Map4D {
    /**
     * Receives the map, building and POI click listeners, which go here rather than to the
     * annotation manager or the native map.
     */
    private final OnGesturesManagerInteractionListener onGesturesManagerInteractionListener;
    /**
     * Glide duration animateCamera uses when the target is close enough not to need flyTo.
     */
    private final long defaultAnimateCameraDurationInMs = 500;

    private final MFUiSettings uiSettings;
    private final MFProjection projection;
    private final AnnotationManager annotationManager;
    private final LayerOverlayManager layerOverlayManager;
    private final MyLocationLayerDelegate myLocationLayerDelegate;
    /**
     * Built in the constructor around the managers and given to every annotation or overlay this
     * map creates.
     */
    private final AnnotationDelegate annotationDelegate;
    private final LayerOverlayDelegate layerOverlayDelegate;
    private final MapNative mapNative;

    /**
     * Only the two delegates are created here; every other collaborator is supplied by the caller
     * and kept for the map's lifetime.
     */
    Map4D(@NonNull MFUiSettings uiSettings, @NonNull MFProjection projection, @NonNull AnnotationManager annotationManager, @NonNull LayerOverlayManager layerObjectManager, @NonNull MyLocationLayerDelegate myLocationLayerDelegate, @NonNull MapNative mapNative, @NonNull OnGesturesManagerInteractionListener onGesturesManagerInteractionListener) {
        this.uiSettings = uiSettings;
        this.projection = projection;
        this.annotationManager = annotationManager;
        this.layerOverlayManager = layerObjectManager;
        this.myLocationLayerDelegate = myLocationLayerDelegate;
        this.mapNative = mapNative;
        this.onGesturesManagerInteractionListener = onGesturesManagerInteractionListener;

        // Objects made by the add methods keep these delegates, so they wrap the same managers
        // that register those objects.
        this.annotationDelegate = new AnnotationDelegateImpl(annotationManager);
        this.layerOverlayDelegate = new LayerOverlayDelegateImpl(layerObjectManager);
    }

    /**
     * Clears only what the annotation manager holds; overlays added through the layer overlay
     * manager stay in place.
     */
    public final void clear() {
        this.annotationManager.clear();
    }

    @Nullable
    public Location getMyLocation() {
        return this.myLocationLayerDelegate.getMyLocation();
    }

    @NonNull
    public MFCameraPosition getCameraPosition() {
        return this.mapNative.getCameraPosition();
    }

    @NonNull
    public MFCameraPosition getCameraPositionForBounds(MFCoordinateBounds bounds, int padding) {
        return mapNative.getCameraPositionForBounds(bounds, padding, padding, padding, padding);
    }

    @NonNull
    public MFCameraPosition getCameraPositionForBounds(MFCoordinateBounds bounds, int left, int top, int right, int bottom) {
        return mapNative.getCameraPositionForBounds(bounds, left, top, right, bottom);
    }

    @NonNull
    public MFProjection getProjection() {
        return this.projection;
    }

    @NonNull
    public MFUiSettings getUiSettings() {
        return this.uiSettings;
    }

    @NonNull
    public MFMarker addMarker(@NonNull MFMarkerOptions markerOptions) {
        MFMarker marker = new MFMarker(markerOptions, this.annotationDelegate);
        this.annotationManager.addMarker(marker);
        return marker;
    }

    @NonNull
    public MFPolyline addPolyline(@NonNull MFPolylineOptions polylineOptions) {
        MFPolyline polyline = new MFPolyline(polylineOptions, annotationDelegate);
        annotationManager.addPolyline(polyline);
        return polyline;
    }

    @NonNull
    public MFPolygon addPolygon(@NonNull MFPolygonOptions polygonOptions) {
        MFPolygon polygon = new MFPolygon(polygonOptions, annotationDelegate);
        annotationManager.addPolygon(polygon);
        return polygon;
    }

    @NonNull
    public MFCircle addCircle(@NonNull MFCircleOptions circleOptions) {
        MFCircle circle = new MFCircle(circleOptions, annotationDelegate);
        annotationManager.addCircle(circle);
        return circle;
    }

    @NonNull
    public MFPOI addPOI(@NonNull MFPOIOptions poiOptions) {
        MFPOI poi = new MFPOI(poiOptions, annotationDelegate);
        annotationManager.addPOI(poi);
        return poi;
    }

    @NonNull
    public MFBuilding addBuilding(@NonNull MFBuildingOptions buildingOptions) {
        MFBuilding building = new MFBuilding(buildingOptions, annotationDelegate);
        annotationManager.addBuilding(building);
        return building;
    }

    @NonNull
    public MFTileOverlay addTileOverlay(@NonNull MFTileOverlayOptions tileOverlayOptions) {
        MFTileOverlay tileOverlay = new MFTileOverlay(tileOverlayOptions, layerOverlayDelegate);
        layerOverlayManager.addOverlay(tileOverlay);
        return tileOverlay;
    }

    @NonNull
    public MFBuildingOverlay addBuildingOverlay(@NonNull MFBuildingOverlayOptions buildingOverlayOptions) {
        MFBuildingOverlay buildingOverlay = new MFBuildingOverlay(buildingOverlayOptions, layerOverlayDelegate);
        layerOverlayManager.addOverlay(buildingOverlay);
        return buildingOverlay;
    }

    @NonNull
    public MFGroundOverlay addGroundOverlay(@NonNull MFGroundOverlayOptions groundOverlayOptions) {
        MFGroundOverlay groundOverlay = new MFGroundOverlay(groundOverlayOptions, layerOverlayDelegate);
        layerOverlayManager.addOverlay(groundOverlay);
        return groundOverlay;
    }

    @NonNull
    public MFPOIOverlay addPOIOverlay(@NonNull MFPOIOverlayOptions poiOverlayOptions) {
        MFPOIOverlay poiOverlay = new MFPOIOverlay(poiOverlayOptions, layerOverlayDelegate);
        layerOverlayManager.addOverlay(poiOverlay);
        return poiOverlay;
    }

    /**
     * Jumps without animation: listeners first hear a developer-animation start, then the update
     * is resolved with this map passed in and the native map moves straight to the result.
     */
    public void moveCamera(@NonNull MFCameraUpdate cameraUpdate) {
        mapNative.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        MFCameraPosition cameraPosition = cameraUpdate.getCameraPosition(this);
        mapNative.moveTo(cameraPosition);
    }

    /**
     * Picks between a timed glide and a fly-to by how far the target lands from the screen centre
     * in projected screen coordinates.
     */
    public void animateCamera(@NonNull MFCameraUpdate cameraUpdate) {
        mapNative.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        MFCameraPosition cameraPosition = cameraUpdate.getCameraPosition(this);
        Point cameraPositionPoint = projection.latLngToScreenCoordinate(cameraPosition.getTarget());
        // Throws IllegalStateException when MapContext.getInstance has not been called yet.
        float density = MapContext.getDensity();
        Point screenSize = mapNative.getScreenSize();
        // Dividing by density scales the screen size before finding the centre; e.g. 1080x1920 px
        // at density 3 gives 360x640 and a centre of (180, 320).
        int screenWidth = (int) (screenSize.x / density);
        int screenHeight = (int) (screenSize.y / density);
        Point centerPoint = new Point(screenWidth / 2, screenHeight / 2);
        double distance = MathUtils.distance(centerPoint, cameraPositionPoint);
        // Targets closer to the centre than half the scaled width glide over 500 ms; with the
        // centre above, a target at (300, 320) is 120 away and glides, while one at (500, 320) is
        // 320 away and goes through flyTo.
        if (distance < centerPoint.x) {
            mapNative.moveTo(cameraPosition, defaultAnimateCameraDurationInMs);
        } else {
            mapNative.flyTo(cameraPosition);
        }
    }

    public boolean isMyLocationEnabled() {
        return myLocationLayerDelegate.isMyLocationEnabled();
    }

    /**
     * The annotation asks callers to hold either location permission; the flag itself goes
     * straight to the my-location layer.
     */
    @RequiresPermission(anyOf = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"})
    public void setMyLocationEnabled(boolean enabled) {
        myLocationLayerDelegate.setMyLocationEnabled(enabled);
    }

    public void enable3DMode(boolean enable) {
        mapNative.enable3DMode(enable);
    }

    public void setTime(@Nullable Date time) {
        mapNative.setTime(time);
    }

    /**
     * Kept only for compatibility: it logs an error and ignores the mode.
     */
    @Deprecated
    public void setSwitchMode(MFSwitchMode mode) {
        Log.e("Map4D", "Method setSwitchMode() is no longer support. User shouldChangeMapMode delegate instead.");
    }

    /**
     * Logs the same error and always returns MFSwitchMode.Default, whatever was passed to
     * setSwitchMode.
     */
    @Deprecated
    public MFSwitchMode getSwitchMode() {
        Log.e("Map4D", "Method setSwitchMode() is no longer support. User shouldChangeMapMode delegate instead.");
        return MFSwitchMode.Default;
    }

    public final void setOnMapModeChange(OnMapModeChangeListener onMapModeChangeListener) {
        mapNative.setOnMapModeChange(onMapModeChangeListener);
    }

    /**
     * Registers the handler that the deprecated switch-mode methods point callers to; the native
     * map keeps it.
     */
    public final void setOnMapModeHandler(OnMapModeHandler onMapModeHandler) {
        mapNative.setOnMapModeHandler(onMapModeHandler);
    }

    public boolean is3DMode() {
        return mapNative.is3DMode();
    }

    /**
     * The button listener goes to the my-location layer, whereas the my-location click listener
     * below goes to the annotation manager.
     */
    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener onMyLocationButtonClickListener) {
        myLocationLayerDelegate.setOnMyLocationButtonClickListener(onMyLocationButtonClickListener);
    }

    public void setOnMarkerClickListener(@Nullable OnMarkerClickListener onMarkerClickListener) {
        annotationManager.setOnMarkerClickListener(onMarkerClickListener);
    }

    public void setOnMarkerDragListener(@Nullable OnMarkerDragListener onMarkerDragListener) {
        annotationManager.setOnMarkerDragListener(onMarkerDragListener);
    }

    public void setOnMyLocationClickListener(@Nullable OnMyLocationClickListener onMyLocationClickListener) {
        annotationManager.setOnMyLocationClickListener(onMyLocationClickListener);
    }

    public void setOnPolylineClickListener(@Nullable OnPolylineClickListener onPolylineClickListener) {
        annotationManager.setOnPolylineClickListener(onPolylineClickListener);
    }

    public void setOnPolygonClickListener(@Nullable OnPolygonClickListener onPolygonClickListener) {
        annotationManager.setOnPolygonClickListener(onPolygonClickListener);
    }

    public void setOnCircleClickListener(@Nullable OnCircleClickListener onCircleClickListener) {
        annotationManager.setOnCircleClickListener(onCircleClickListener);
    }

    public void setMaxZoomPreference(double maxZoom) {
        mapNative.setMaxZoomPreference(maxZoom);
    }

    public void setMinZoomPreference(double minZoom) {
        mapNative.setMinZoomPreference(minZoom);
    }

    public void setMaxNativeZoom(double maxNativeZoom) {
        mapNative.setMaxNativeZoom(maxNativeZoom);
    }

    @UiThread
    public void setTileUrl(@NonNull String tileUrl) {
        this.mapNative.setTileUrl(tileUrl);
    }

    /**
     * Map, building and POI clicks go through the gesture interaction listener; clicks on objects
     * added through this class, such as markers, polylines, user buildings and user POIs, go
     * through the annotation manager.
     */
    public final void setOnMapClickListener(@Nullable OnMapClickListener listener) {
        onGesturesManagerInteractionListener.onSetMapClickListener(listener);
    }

    /**
     * Camera listeners live on the native map, which also receives the onCameraMoveStarted calls
     * made by moveCamera and animateCamera.
     */
    public final void setOnCameraMoveStartedListener(OnCameraMoveStartedListener onCameraMoveStartedListener) {
        mapNative.setOnCameraMoveStartedListener(onCameraMoveStartedListener);
    }

    public final void setOnCameraMoveListener(OnCameraMoveListener onCameraMoveListener) {
        mapNative.setOnCameraMoveListener(onCameraMoveListener);
    }

    public final void setOnCameraIdleListener(OnCameraIdleListener onCameraIdleListener) {
        mapNative.setOnCameraIdleListener(onCameraIdleListener);
    }

    public void setOnBuildingClickListener(@Nullable OnBuildingClickListener onBuildingClickListener) {
        onGesturesManagerInteractionListener.setOnBuildingClickListener(onBuildingClickListener);
    }

    public void setOnUserBuildingClickListener(@Nullable OnUserBuildingClickListener onUserBuildingClickListener) {
        annotationManager.setOnUserBuildingClickListener(onUserBuildingClickListener);
    }

    public void setOnPOIClickListener(@Nullable OnPOIClickListener onPOIClickListener) {
        onGesturesManagerInteractionListener.setOnPOIClickListener(onPOIClickListener);
    }

    public void setOnUserPOIClickListener(@Nullable OnUserPOIClickListener onUserPOIClickListener) {
        annotationManager.setOnUserPOIClickListener(onUserPOIClickListener);
    }

    public void setOnInfoWindowClickListener(@Nullable OnInfoWindowClickListener onInfoWindowClickListener) {
        annotationManager.setOnInfoWindowClickListener(onInfoWindowClickListener);
    }

    public String getSelectedPlace() {
        return this.mapNative.getSelectedPlace();
    }

    public void setInfoWindowAdapter(InfoWindowAdapter infoWindowAdapter) {
        annotationManager.setInfoWindowAdapter(infoWindowAdapter);
    }

    public void setFilterPlaces(List<String> placeTypes) {
        this.mapNative.setFilterPlaces(placeTypes);
    }

    public List<String> getFilterPlaces() {
        return this.mapNative.getFilterPlaces();
    }

    public void setPOIsEnabled(boolean enabled) {
        mapNative.setPOIsEnabled(enabled);
    }

    public boolean isPOIsEnabled() {
        return mapNative.isPOIsEnabled();
    }

    public void setBuildingsEnabled(boolean enabled) {
        mapNative.setBuildingsEnabled(enabled);
    }

    public boolean isBuildingsEnabled() {
        return mapNative.isBuildingsEnabled();
    }

    /**
     * A null id is ignored rather than passed to the native map; setUnhiddenBuilding handles null
     * the same way.
     */
    public void setHiddenBuilding(String id) {
        if (id != null) {
            mapNative.setHiddenBuilding(id);
        }
    }

    public void setUnhiddenBuilding(String id) {
        if (id != null) {
            mapNative.setUnhiddenBuilding(id);
        }
    }

    public void setSelectedBuildings(List<String> buildingIds) {
        mapNative.setSelectedBuildings(buildingIds);
    }

    public void setWaterEffectEnabled(boolean enabled) {
        mapNative.setWaterEffectEnabled(enabled);
    }

    /**
     * These shortcuts only update the flags in the shared MFUiSettings, the same object
     * getUiSettings returns.
     */
    public void setScrollGesturesEnabled(boolean enabled) {
        uiSettings.setScrollGesturesEnabled(enabled);
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        uiSettings.setZoomGesturesEnabled(enabled);
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        uiSettings.setRotateGesturesEnabled(enabled);
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        uiSettings.setTiltGesturesEnabled(enabled);
    }

    public void setAllGesturesEnabled(boolean enabled) {
        uiSettings.setAllGesturesEnabled(enabled);
    }

    /**
     * Stores the current camera position and 3D flag under the MapConstants keys that
     * onRestoreInstanceState reads back.
     */
    void onSaveInstanceState(@NonNull Bundle state) {
        state.putParcelable(MapConstants.STATE_CAMERA_POSITION, getCameraPosition());
        state.putBoolean(MapConstants.STATE_3D_MODE, is3DMode());
    }

    void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        // A missing position skips the camera move and leaves the camera where it is.
        MFCameraPosition cameraPosition = savedInstanceState.getParcelable(MapConstants.STATE_CAMERA_POSITION);
        if (cameraPosition != null) {
            // Goes through moveCamera with a position rebuilt by the builder, so
            // camera-move-started listeners hear the developer-animation reason during restore
            // too.
            moveCamera(MFCameraUpdateFactory.newCameraPosition(
                    new MFCameraPosition.Builder(cameraPosition).build()));
        }

        // Bundle.getBoolean gives false for an absent key, so a bundle without the flag switches
        // 3D mode off.
        enable3DMode(savedInstanceState.getBoolean(MapConstants.STATE_3D_MODE));
    }

    /**
     * Package-private hook through which the map hands its map, building and POI click listeners
     * to the gesture side.
     */
    interface OnGesturesManagerInteractionListener {
        void onSetMapClickListener(OnMapClickListener onMapClickListener);

        void setOnBuildingClickListener(OnBuildingClickListener onBuildingClickListener);

        void setOnPOIClickListener(OnPOIClickListener onPOIClickListener);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(MFMarker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDrag(MFMarker annotation);

        void onMarkerDragEnd(MFMarker annotation);

        void onMarkerDragStart(MFMarker annotation);
    }

    public interface OnMyLocationClickListener {
        void onMyLocationClick(Location location);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(MFPolyline polyline);
    }

    public interface OnPolygonClickListener {
        void onPolygonClick(MFPolygon polygon);
    }

    public interface OnCircleClickListener {
        void onCircleClick(MFCircle circle);
    }

    public interface OnMapClickListener {
        void onMapClick(MFLocationCoordinate coordinate);
    }

    /**
     * Reason codes passed to onCameraMoveStarted; both camera methods in this class report 3,
     * REASON_DEVELOPER_ANIMATION.
     */
    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnBuildingClickListener {
        void onBuildingClick(String buildingId, String name, MFLocationCoordinate coordinate);
    }

    public interface OnUserBuildingClickListener {
        void onUserBuildingClick(MFBuilding building);
    }

    public interface OnPOIClickListener {
        void onPOIClick(String id, String name, MFLocationCoordinate coordinate);
    }

    public interface OnUserPOIClickListener {
        void onUserPOIClick(MFPOI poi);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(@NonNull MFMarker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(MFMarker marker);

        View getInfoContents(MFMarker marker);
    }

    public interface OnMapModeHandler {
        boolean shouldChangeMapMode();
    }

    public interface OnMapModeChangeListener {
        void onMapModeChange(boolean is3DMode);
    }

}

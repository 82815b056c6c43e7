/*
 * Bridges a Java map view to a native map engine held by a pointer. The constructor creates the
 * native instance, and almost every public method forwards its arguments plus that pointer to a
 * matching native method. Native code calls back into the @Keep methods, which post listener work
 * and render-mode changes to the main looper. Calls that carry a bitmap descriptor are queued onto
 * the GLSurfaceView's renderer thread instead. Zoom gestures read the camera, zoom natively and
 * may switch 2D/3D mode around zoom 16 to 17 after asking the mode handler. destroy raises a
 * volatile flag, drops pending main-thread posts and frees the native instance, after which the
 * pointer must not be used.
 */
package vn.tormerel.map.core;

import android.content.res.AssetManager;
import android.graphics.Point;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.core.math.MathUtils;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

import vn.tormerel.map.annotations.MFBitmapDescriptor;
import vn.tormerel.map.annotations.MFBuilding;
import vn.tormerel.map.annotations.MFCircle;
import vn.tormerel.map.annotations.MFMarker;
import vn.tormerel.map.annotations.MFPOI;
import vn.tormerel.map.annotations.MFPolygon;
import vn.tormerel.map.annotations.MFPolyline;
import vn.tormerel.map.camera.MFCameraPosition;
import vn.tormerel.map.exceptions.AccessKeyNotFoundException;
import vn.tormerel.map.overlays.MFBuildingOverlay;
import vn.tormerel.map.overlays.MFGroundOverlay;
import vn.tormerel.map.overlays.MFPOIOverlay;
import vn.tormerel.map.overlays.MFTileOverlay;
import vn.tormerel.types.MFLocationCoordinate;

/**
 * One instance owns one native map instance and one weakly held GLSurfaceView; package-private, so
 * only classes in this package create and drive it.
 */
final class MapNative {
    /**
     * Run on the main thread when native code reports the error code "access_key_invalid" through
     * onError.
     */
    interface AccessKeyInvalidCallback {
        void onAccessKeyInvalid();
    }

    @Keep
    public enum VerifyStatus {
        NO_VERIFY,
        VERIFY_SUCCESS,
        VERIFY_FAIL
    }

    /**
     * Event codes sent by native code to onMapChanged and onMapModeChange; they have to match the
     * native values. Code 0 arrives but triggers nothing.
     */
    private static final int MapEventCameraWillChange = 0;
    private static final int MapEventCameraIsChanging = 1;
    private static final int MapEventCameraDidChange = 2;
    private static final int MapEventModeChange = 3;

    static {
        // Runs once when the class initializes, so both libraries are present before the
        // constructor calls nativeInitialize. The shared C++ runtime is loaded ahead of the map
        // library so it is already resident when the map library loads.
        System.loadLibrary("c++_shared");
        System.loadLibrary("Map4dMap");
    }

    /**
     * Listener fields are set by the plain setters below and read on native callback threads; a
     * null field means that event is not delivered.
     */
    private Map4D.OnCameraMoveStartedListener onCameraMoveStartedListener = null;
    private Map4D.OnCameraIdleListener onCameraIdleListener = null;
    private Map4D.OnCameraMoveListener onCameraMoveListener = null;
    private Map4D.OnMapModeChangeListener onMapModeChangeListener = null;
    /**
     * Asked by shouldChangeMapMode whether an automatic 2D/3D switch may happen; while null, the
     * answer is always false.
     */
    private Map4D.OnMapModeHandler onMapModeHandler = null;

    /**
     * Holds -1 only until the constructor stores the result of nativeInitialize. Every native call
     * receives it, and destroy does not reset it.
     */
    private long androidApplicationPointer = -1;
    /**
     * Weak, so this object does not keep the view alive; the queueEvent paths check for null and
     * drop their work when the view is gone.
     */
    private WeakReference<GLSurfaceView> glSurfaceViewWeakReference;
    //For Wrapping JNI callbacks into main loop
    private Handler mainLoopHandler = new Handler(Looper.getMainLooper());
    /**
     * Invoked only from the Runnable posted by onError, so it always runs on the main thread.
     */
    private AccessKeyInvalidCallback accessKeyInvalidCallback;
    /**
     * Last answer from onMapModeHandler. The main thread writes it, and shouldChangeMapMode
     * returns it when asked from another thread.
     */
    private boolean shouldChangeMode;
    /**
     * Volatile so the flag set by destroy on one thread is seen at once by native callback threads
     * checking isDestroyed.
     */
    private volatile boolean destroyed;

    /**
     * The native instance is created before anything else is stored, so
     * getAndroidApplicationPointer is valid as soon as the constructor returns.
     */
    MapNative(GLSurfaceView glSurfaceView, AccessKeyInvalidCallback callback) {
        androidApplicationPointer = nativeInitialize();
        glSurfaceViewWeakReference = new WeakReference<>(glSurfaceView);
        accessKeyInvalidCallback = callback;
        destroyed = false;
    }

    /**
     * Raw native handle for other code in the package that calls native methods directly; it still
     * holds the old value after destroy.
     */
    long getAndroidApplicationPointer() {
        return androidApplicationPointer;
    }

    /**
     * Called by native code on its own thread. Only two codes are acted on; any other code is
     * ignored. Both are handled inside a main-thread Runnable, so AccessKeyNotFoundException is
     * thrown on the main thread's loop, not back into the native caller.
     */
    @SuppressWarnings("unused")
    @Keep
    protected void onError(final String code, final String message) {
        mainLoopHandler.post(new Runnable() {
            @Override
            public void run() {
                if (code.equals("access_key_not_found")) {
                    throw new AccessKeyNotFoundException();
                } else if (code.equals("access_key_invalid")) {
                    accessKeyInvalidCallback.onAccessKeyInvalid();
                }
            }
        });
    }

    /**
     * Called by native code for camera events. The null check runs on the calling thread, but the
     * Runnable reads the listener field again when it runs, so a listener replaced in between
     * receives the event.
     */
    @SuppressWarnings("unused")
    @Keep
    protected void onMapChanged(final int changeEvent) {
        // Code 1 maps to onCameraMove and code 2 to onCameraIdle; code 0 and any unknown code post
        // nothing.
        if (MapEventCameraIsChanging == changeEvent) {
            if (onCameraMoveListener != null) {
                mainLoopHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onCameraMoveListener.onCameraMove();
                    }
                });
            }
        } else if (MapEventCameraWillChange == changeEvent) {
            //Default SDK has not use this code yet
        } else if (MapEventCameraDidChange == changeEvent) {
            if (onCameraIdleListener != null) {
                mainLoopHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onCameraIdleListener.onCameraIdle();
                    }
                });
            }
        }
    }

    /**
     * Only code 3 is handled; is3DMode is captured as final so the posted Runnable passes the
     * value native code reported at call time.
     */
    @SuppressWarnings("unused")
    @Keep
    protected void onMapModeChange(final int changeEvent, final boolean is3DMode) {
        if (MapEventModeChange == changeEvent) {
            if (onMapModeChangeListener != null) {
                mainLoopHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onMapModeChangeListener.onMapModeChange(is3DMode);
                    }
                });
            }
        }
    }

    /**
     * Called by native code and by handleMapMode and fractionZoom. Example: if the first ask ever
     * comes from the GL thread, it returns false, the field's default, and the handler's real
     * answer is only used by the next ask.
     */
    @SuppressWarnings("unused")
    @Keep
    protected boolean shouldChangeMapMode() {
        if (onMapModeHandler != null) {
            // On the main thread the handler answers at once. From the GL thread its answer is
            // posted to the main thread, so it reaches the next ask.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // The answer is also stored, so a later ask from a non-main thread starts from
                // this value.
                shouldChangeMode = onMapModeHandler.shouldChangeMapMode();
                return shouldChangeMode;
            }
            mainLoopHandler.post(new Runnable() {
                @Override
                public void run() {
                    shouldChangeMode = onMapModeHandler.shouldChangeMapMode();
                }
            });
            return shouldChangeMode;
        }
        return false;
    }

    /**
     * Called by native code when a new frame is wanted; it decides between continuous rendering
     * and on-demand rendering on the main thread.
     */
    @SuppressWarnings("unused")
    @Keep
    protected void onMapRequestRender() {
        // Skips posting at all once destroyed; destroy only clears posts that already exist, so
        // this stops new ones from queuing.
        if (isDestroyed()) {
            return;
        }

        mainLoopHandler.post(new Runnable() {
            @Override
            public void run() {
                // destroy may have run on the main thread after the check above.
                if (isDestroyed()) {
                    return;
                }
                // is3DMode and isMapEffectDirty below are synchronized native calls, so this
                // Runnable waits for any native call in progress on another thread.
                GLSurfaceView glSurfaceView = glSurfaceViewWeakReference.get();
                // In 3D with an effect still animating, continuous mode keeps frames coming
                // without further requests. Otherwise the view drops back to when-dirty mode and
                // asks for exactly one frame.
                if (is3DMode() && isMapEffectDirty()) {
                    // The mode is only set when it differs, so repeated requests do not reset the
                    // view's render mode each time.
                    if (glSurfaceView.getRenderMode() != GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
                        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                    }
                } else {
                    if (glSurfaceView.getRenderMode() != GLSurfaceView.RENDERMODE_WHEN_DIRTY) {
                        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                    }
                    glSurfaceView.requestRender();
                }
            }
        });
    }

    /**
     * Setters only store the reference; the callbacks above read these fields whenever an event
     * arrives.
     */
    public void setOnCameraMoveStartedListener(Map4D.OnCameraMoveStartedListener onCameraMoveStartedListener) {
        this.onCameraMoveStartedListener = onCameraMoveStartedListener;
    }

    public void setOnCameraMoveListener(Map4D.OnCameraMoveListener onCameraMoveListener) {
        this.onCameraMoveListener = onCameraMoveListener;
    }

    public void setOnMapModeChange(Map4D.OnMapModeChangeListener onMapModeChangeListener) {
        this.onMapModeChangeListener = onMapModeChangeListener;
    }

    public void setOnMapModeHandler(Map4D.OnMapModeHandler onMapModeHandler) {
        this.onMapModeHandler = onMapModeHandler;
    }

    public void setOnCameraIdleListener(Map4D.OnCameraIdleListener onCameraIdleListener) {
        this.onCameraIdleListener = onCameraIdleListener;
    }

    /**
     * Unlike the other forwarders, the native call takes no instance pointer and is not
     * synchronized on this object.
     */
    public void setAssetManager(AssetManager assetManager) {
        nativeSetAssetManager(assetManager);
    }

    private native void nativeSetAssetManager(AssetManager assetManager);

    /**
     * Order matters: the flag goes up first so callbacks arriving now stop posting, then every
     * queued main-thread Runnable is removed, including delayed handleMapMode posts from
     * doubleTapZoom, and only then is the native instance freed. Work already queued on the GL
     * thread by queueEvent is not removed here.
     */
    public void destroy() {
        destroyed = true;
        mainLoopHandler.removeCallbacksAndMessages(null);
        nativeDestroy(androidApplicationPointer);
    }

    /**
     * Synchronized native methods lock this MapNative instance, so native calls from the main
     * thread and the GL thread run one at a time; nativeSetAssetManager is the one native method
     * declared without this lock.
     */
    private synchronized native long nativeInitialize();

    private synchronized native void nativeDestroy(long applicationPointer);

    /**
     * Passes the same pointer; what is freed is decided by native code.
     */
    public void cleanMapSharedResource() {
        nativeCleanMapSharedResource(androidApplicationPointer);
    }

    private synchronized native void nativeCleanMapSharedResource(long applicationPointer);

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * The float velocities widen to double for the native signature without changing their values.
     */
    public void fling(float velocityX, float velocityY) {
        nativeMoveByVelocity(androidApplicationPointer, velocityX, velocityY);
    }

    private synchronized native void nativeMoveByVelocity(long applicationPointer, double velocityX, double velocityY);

    /**
     * Reads the camera to compute the target used for mode handling, then zooms by scale around
     * (x, y).
     */
    public void doubleTapZoom(float x, float y, final float scale) {
        // Read before nativeZoom, so currentZoom is the level before this tap.
        MFCameraPosition currentCameraPosition = getCameraPosition();
        final double currentZoom = currentCameraPosition.getZoom();
        // Example: camera at 15.8 and scale 1 give a target of 16.8.
        final double targetZoom = currentZoom + scale;
        nativeZoom(androidApplicationPointer, x, y, scale);
        // A target that rounds to 17 delays mode handling by 300 ms; 16.8 rounds to 17, so it
        // waits, while 18.4 rounds to 18 and runs on the next loop pass.
        long delayMillis = Math.round(targetZoom) == 17 ? 300 : 0;
        // Posted to the main handler so the mode check runs on the UI thread, where
        // shouldChangeMapMode gets a direct answer, and so destroy can cancel it.
        mainLoopHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handleMapMode(currentZoom, targetZoom);
            }
        }, delayMillis);
    }

    private synchronized native void nativeZoom(long applicationPointer, float x, float y, float scale);

    /**
     * Decides whether to ask for a 2D/3D switch. Example: 2D, current 15.8, target 16.8: neither
     * early-return rule matches, 16.8 lies in [16, 17], so if allowed, round(16.8) = 17 enables
     * 3D. From 3D at 17.5 to 16.4, round gives 16 and 3D is turned off.
     */
    private void handleMapMode(double currentZoom, double targetZoom) {
        // Because && binds tighter than ||, these are two separate rules. Both apply only in 2D:
        // target rounds to 17 or more while the floor of current is above 16 (e.g. 17.3 to 18.3),
        // or target rounds to exactly 17 while zooming out (e.g. 17.4 to 17.2).
        if (!is3DMode() && Math.round(targetZoom) >= 17 && Math.floor(currentZoom) > 16
                || !is3DMode() && Math.round(targetZoom) == 17 && (targetZoom - currentZoom) < 0) {
            return;
        }

        // Only targets within [16, 17] can switch modes; a tap from 16.2 to 17.2 returns here.
        if (targetZoom < 16 || targetZoom > 17) {
            return;
        }

        // The handler is asked only after all range checks pass, so it is consulted for zooms near
        // the boundary only.
        if (shouldChangeMapMode()) {
            enable3DMode(Math.round(targetZoom) >= 17);
        }
    }

    /**
     * Converts a relative scale into an absolute target zoom; mode handling runs before the native
     * zoom, whereas doubleTapZoom zooms first and defers it.
     */
    public void fractionZoom(float x, float y, float scale) {
        MFCameraPosition currentCameraPosition = getCameraPosition();
        final double currentZoom = currentCameraPosition.getZoom();
        final double targetZoom = currentZoom + scale;
        double newTargetZoom = targetZoom;
        // Short-circuiting means the handler is only asked when in 3D and the target is below
        // MINIMUM_ZOOM_3D. If it refuses a switch, the target is raised to MINIMUM_ZOOM_3D, so the
        // camera stops at the 3D floor instead of dropping below it.
        if (newTargetZoom < MapConstants.MINIMUM_ZOOM_3D && is3DMode() && !shouldChangeMapMode()) {
            newTargetZoom = MathUtils.clamp(newTargetZoom, MapConstants.MINIMUM_ZOOM_3D, MapConstants.MAXIMUM_ZOOM);
        }
        handleMapMode(currentZoom, newTargetZoom);
        // Sends the absolute target, possibly clamped, rather than the raw scale.
        nativeZoomToTarget(androidApplicationPointer, x, y, newTargetZoom);
    }

    private synchronized native void nativeZoomToTarget(long applicationPointer, float x, float y, double zoom);

    private synchronized native void nativeFractionZoom(long applicationPointer, float x, float y, float scale);

    /**
     * A step of +1 zoom level; animation is passed through unchanged, as it is for zoomOut's -1.
     */
    public void zoomIn(int animation) {
        nativeZoomBy(androidApplicationPointer, 1, animation);
    }

    public void zoomOut(int animation) {
        nativeZoomBy(androidApplicationPointer, -1, animation);
    }

    public void zoomTo(double value, int animation) {
        nativeZoomTo(androidApplicationPointer, value, animation);
    }

    public void pan(double dx, double dy) {
        nativeMoveBy(androidApplicationPointer, dx, dy);
    }

    /**
     * Uses -1 as the duration; what -1 means is decided by the native call, and moveTo's
     * one-argument form does the same.
     */
    public void flyTo(MFCameraPosition cameraPosition) {
        flyTo(cameraPosition, -1);
    }

    public void flyTo(MFCameraPosition cameraPosition, long animationDuration) {
        nativeFlyToCameraPosition(androidApplicationPointer, cameraPosition, animationDuration);
    }

    public void moveTo(MFCameraPosition cameraPosition) {
        moveTo(cameraPosition, -1);
    }

    public void moveTo(MFCameraPosition cameraPosition, long animationDuration) {
        nativeMoveToCameraPosition(androidApplicationPointer, cameraPosition, animationDuration);
    }

    private synchronized native void nativeZoomBy(long applicationPointer, float value, int animation);

    private synchronized native void nativeZoomTo(long applicationPointer, double value, int animation);

    private synchronized native void nativeMoveBy(long applicationPointer, double dx, double dy);

    private synchronized native void nativeFlyToCameraPosition(long applicationPointer, MFCameraPosition cameraPosition, long animationDuration);

    private synchronized native void nativeMoveToCameraPosition(long applicationPointer, MFCameraPosition cameraPosition, long animationDuration);

    public void enable3DMode(boolean isEnable) {
        nativeEnable3DMode(androidApplicationPointer, isEnable);
    }

    public boolean is3DMode() {
        return nativeIs3DMode(androidApplicationPointer);
    }

    public void setTime(Date dateTime) {
        nativeSetTime(androidApplicationPointer, dateTime);
    }

    /**
     * Native code assigns the id and it is written back onto the marker; every later marker
     * setter, info-window call and removeAnnotation identifies the marker by this id. The other
     * add methods follow the same pattern.
     */
    public void addMarker(final MFMarker marker) {
        long markerId = nativeAddMarker(androidApplicationPointer, marker);
        marker.setId(markerId);
    }

    public void setMarkerVisible(long markerId, boolean value) {
        nativeSetMarkerVisible(androidApplicationPointer, markerId, value);
    }

    public void setMarkerTouchable(long markerId, boolean value) {
        nativeSetMarkerTouchable(androidApplicationPointer, markerId, value);
    }

    public void setAnnotationZIndex(long id, float value) {
        nativeSetAnnotationZIndex(androidApplicationPointer, id, value);
    }

    private synchronized native void nativeEnable3DMode(long applicationPointer, boolean enable);

    private synchronized native boolean nativeIs3DMode(long applicationPointer);

    private synchronized native void nativeSetTime(long applicationPointer, Date dateTime);

    private synchronized native long nativeAddMarker(long applicationPointer, MFMarker marker);

    private synchronized native void nativeSetMarkerVisible(long applicationPointer, long markerId, boolean value);

    private synchronized native void nativeSetMarkerTouchable(long applicationPointer, long markerId, boolean value);

    private synchronized native void nativeSetAnnotationZIndex(long applicationPointer, long id, float value);

    public void setMarkerPosition(long markerId, MFLocationCoordinate position) {
        nativeSetMarkerPosition(androidApplicationPointer, markerId, position);
    }

    private synchronized native void nativeSetMarkerPosition(long applicationPointer, long markerId, MFLocationCoordinate value);

    public void setRotation(long markerId, double rotation) {
        nativeSetRotation(androidApplicationPointer, markerId, rotation);
    }

    private synchronized native void nativeSetRotation(long applicationPointer, long markerId, double rotation);

    /**
     * Queued onto the GLSurfaceView renderer thread, where its GL context is current, instead of
     * running on the caller's thread. If the view has been collected, the icon change is dropped
     * silently.
     */
    public void setMarkerIcon(final long markerId, final MFBitmapDescriptor icon) {
        GLSurfaceView glSurfaceView = glSurfaceViewWeakReference.get();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeSetMarkerIcon(androidApplicationPointer, markerId, icon);
                }
            });
        }
    }

    private synchronized native void nativeSetMarkerIcon(long applicationPointer, long markerId, MFBitmapDescriptor icon);

    public void setPOIPosition(long id, MFLocationCoordinate position) {
        nativeSetPOIPosition(androidApplicationPointer, id, position);
    }

    private synchronized native void nativeSetPOIPosition(long applicationPointer, long id, MFLocationCoordinate position);

    public void setPOITitle(long id, String title) {
        nativeSetPOITitle(androidApplicationPointer, id, title);
    }

    private synchronized native void nativeSetPOITitle(long applicationPointer, long id, String title);

    public void setPOISubTitle(long id, String subTitle) {
        nativeSetPOISubTitle(androidApplicationPointer, id, subTitle);
    }

    private synchronized native void nativeSetPOISubTitle(long applicationPointer, long id, String subTitle);

    public void setPOIType(long id, String type) {
        nativeSetPOIType(androidApplicationPointer, id, type);
    }

    private synchronized native void nativeSetPOIType(long applicationPointer, long id, String type);

    public void setPOIColor(long id, int color) {
        nativeSetPOIColor(androidApplicationPointer, id, color);
    }

    private synchronized native void nativeSetPOIColor(long applicationPointer, long id, int color);

    /**
     * Same renderer-thread queuing as setMarkerIcon, keyed by POI id.
     */
    public void setPOIIcon(final long id, final MFBitmapDescriptor icon) {
        GLSurfaceView glSurfaceView = glSurfaceViewWeakReference.get();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeSetPOIIcon(androidApplicationPointer, id, icon);
                }
            });
        }
    }

    private synchronized native void nativeSetPOIIcon(long applicationPointer, long id, MFBitmapDescriptor icon);

    public void setPOIVisible(long id, boolean value) {
        nativeSetPOIVisible(androidApplicationPointer, id, value);
    }

    private synchronized native void nativeSetPOIVisible(long applicationPointer, long id, boolean value);

    public void setPOITouchable(long id, boolean value) {
        nativeSetPOITouchable(androidApplicationPointer, id, value);
    }

    private synchronized native void nativeSetPOITouchable(long applicationPointer, long id, boolean value);

    /**
     * This overload gives the model by file name; the overload below gives it as a list of
     * coordinates.
     */
    public void setBuildingModel(long id, String objectFileName) {
        nativeSetBuildingModelString(androidApplicationPointer, id, objectFileName);
    }

    private synchronized native void nativeSetBuildingModelString(long applicationPointer, long id, String objectFileName);

    public void setBuildingModel(long id, List<MFLocationCoordinate> position) {
        nativeSetBuildingModelCoordinates(androidApplicationPointer, id, position);
    }

    private synchronized native void nativeSetBuildingModelCoordinates(long applicationPointer, long id, List<MFLocationCoordinate> position);

    public void setBuildingTexture(long id, String textureFileName) {
        nativeSetBuildingTexture(androidApplicationPointer, id, textureFileName);
    }

    private synchronized native void nativeSetBuildingTexture(long applicationPointer, long id, String textureFileName);

    public void setBuildingHeight(long id, double value) {
        nativeSetBuildingHeight(androidApplicationPointer, id, value);
    }

    private synchronized native void nativeSetBuildingHeight(long applicationPointer, long id, double value);

    public void setBuildingLocation(long id, MFLocationCoordinate buildingLocation) {
        nativeSetBuildingLocation(androidApplicationPointer, id, buildingLocation);
    }

    private synchronized native void nativeSetBuildingLocation(long applicationPointer, long id, MFLocationCoordinate location);

    public void setBuildingScale(long id, double scale) {
        nativeSetBuildingScale(androidApplicationPointer, id, scale);
    }

    private synchronized native void nativeSetBuildingScale(long applicationPointer, long id, double scale);

    public void setBuildingBearing(long id, double degree) {
        nativeSetBuildingBearing(androidApplicationPointer, id, degree);
    }

    private synchronized native void nativeSetBuildingBearing(long applicationPointer, long id, double degree);

    public void setBuildingElevation(long id, float value) {
        nativeSetBuildingElevation(androidApplicationPointer, id, value);
    }

    private synchronized native void nativeSetBuildingElevation(long applicationPointer, long id, float value);

    public void setBuildingName(long id, String value) {
        nativeSetBuildingName(androidApplicationPointer, id, value);
    }

    private synchronized native void nativeSetBuildingName(long applicationPointer, long id, String value);

    public void setBuildingSelected(long id, boolean value) {
        nativeSetBuildingSelected(androidApplicationPointer, id, value);
    }

    private synchronized native void nativeSetBuildingSelected(long applicationPointer, long id, boolean value);

    public void setBuildingVisible(long id, boolean value) {
        nativeSetBuildingVisible(androidApplicationPointer, id, value);
    }

    private synchronized native void nativeSetBuildingVisible(long applicationPointer, long id, boolean value);

    public void setBuildingTouchable(long id, boolean value) {
        nativeSetBuildingTouchable(androidApplicationPointer, id, value);
    }

    private synchronized native void nativeSetBuildingTouchable(long applicationPointer, long id, boolean value);

    private synchronized native void nativeSetPOIsEnabled(long applicationPointer, boolean value);

    private synchronized native void nativeSetBuildingsEnabled(long applicationPointer, boolean value);

    /**
     * Called on the UI thread directly and delivered synchronously, unlike the native callbacks,
     * which are posted.
     */
    @UiThread
    public void onCameraMoveStarted(int gesture) {
        if (onCameraMoveStartedListener != null) {
            onCameraMoveStartedListener.onCameraMoveStarted(gesture);
        }
    }

    void hideInfoWindow(long markerId) {
        nativeHideInfoWindow(androidApplicationPointer, markerId);
    }

    private synchronized native void nativeHideInfoWindow(long applicationPointer, long markerId);

    void setWindowAnchor(long markerId, float windowAnchorU, float windowAnchorV) {
        nativeSetWindowAnchor(androidApplicationPointer, markerId, windowAnchorU, windowAnchorV);
    }

    private synchronized native void nativeSetWindowAnchor(long applicationPointer, long markerId, float windowAnchorU, float windowAnchorV);

    /**
     * Queued on the renderer thread like the icon setters; the anchor values are captured as final
     * so the queued call uses the values passed now.
     */
    public void showInfoWindow(final long markerId, final MFBitmapDescriptor icon, final float windowAnchorU, final float windowAnchorV) {
        GLSurfaceView glSurfaceView = glSurfaceViewWeakReference.get();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeShowInfoWindow(androidApplicationPointer, markerId, icon, windowAnchorU, windowAnchorV);
                }
            });
        }
    }

    private synchronized native void nativeShowInfoWindow(long applicationPointer, long markerId, MFBitmapDescriptor icon, float windowAnchorU, float windowAnchorV);

    /**
     * Also queued on the renderer thread; dropped if the view is gone.
     */
    void updateInfoWindowIcon(final long markerId, final MFBitmapDescriptor icon) {
        GLSurfaceView glSurfaceView = glSurfaceViewWeakReference.get();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeUpdateInfoWindowIcon(androidApplicationPointer, markerId, icon);
                }
            });
        }
    }

    private synchronized native void nativeUpdateInfoWindowIcon(long applicationPointer, long markerId, MFBitmapDescriptor icon);

    /**
     * Same id write-back as addMarker; setPolyline calls need this id.
     */
    public void addPolyline(MFPolyline polyline) {
        long polylineId = nativeAddPolyline(androidApplicationPointer, polyline);
        polyline.setId(polylineId);
    }

    private synchronized native long nativeAddPolyline(long applicationPointer, MFPolyline polyline);

    public void addPolygon(MFPolygon polygon) {
        long polygonId = nativeAddPolygon(androidApplicationPointer, polygon);
        polygon.setId(polygonId);
    }

    private synchronized native long nativeAddPolygon(long applicationPointer, MFPolygon polygon);

    public void addCircle(MFCircle circle) {
        long circleId = nativeAddCircle(androidApplicationPointer, circle);
        circle.setId(circleId);
    }

    private synchronized native long nativeAddCircle(long applicationPointer, MFCircle circle);

    public void addPOI(MFPOI poi) {
        long poiId = nativeAddPOI(androidApplicationPointer, poi);
        poi.setId(poiId);
    }

    public void addBuilding(MFBuilding building) {
        long buildingId = nativeAddBuilding(androidApplicationPointer, building);
        building.setId(buildingId);
    }

    /**
     * Overlays get ids the same way; the remove and clear-cache methods below take those ids.
     */
    public void addTileOverlay(MFTileOverlay tileOverlay) {
        long tileOverlayId = nativeAddTileOverlay(androidApplicationPointer, tileOverlay);
        tileOverlay.setId(tileOverlayId);
    }

    private synchronized native long nativeAddTileOverlay(long applicationPointer, MFTileOverlay tileOverlay);

    public void addBuildingOverlay(MFBuildingOverlay buildingOverlay) {
        long buildingOverlayId = nativeAddBuildingOverlay(androidApplicationPointer, buildingOverlay);
        buildingOverlay.setId(buildingOverlayId);
    }

    private synchronized native long nativeAddBuildingOverlay(long applicationPointer, MFBuildingOverlay buildingOverlay);

    public void addGroundOverlay(MFGroundOverlay groundOverlay) {
        long groundOverlayId = nativeAddGroundOverlay(androidApplicationPointer, groundOverlay);
        groundOverlay.setId(groundOverlayId);
    }

    private synchronized native long nativeAddGroundOverlay(long applicationPointer, MFGroundOverlay groundOverlay);

    private synchronized native long nativeAddPOI(long applicationPointer, MFPOI poi);

    private synchronized native long nativeAddBuilding(long applicationPointer, MFBuilding building);

    public void addPOIOverlay(MFPOIOverlay poiOverlay) {
        long poiOverlayId = nativeAddPOIOverlay(androidApplicationPointer, poiOverlay);
        poiOverlay.setId(poiOverlayId);
    }

    private synchronized native long nativeAddPOIOverlay(long applicationPointer, MFPOIOverlay poiOverlay);

    /**
     * The id is stored on the area; updateTileArea then passes the whole object, and
     * removeTileArea passes only the id.
     */
    public void addTileArea(MFTileArea tileArea) {
        long tileAreaId = nativeAddTileArea(androidApplicationPointer, tileArea);
        tileArea.setId(tileAreaId);
    }

    private synchronized native long nativeAddTileArea(long applicationPointer, MFTileArea tileArea);

    public void updateTileArea(MFTileArea tileArea) {
        nativeUpdateTileArea(androidApplicationPointer, tileArea);
    }

    private synchronized native void nativeUpdateTileArea(long applicationPointer, MFTileArea tileArea);

    public void removeTileArea(long tileAreaId) {
        nativeRemoveTileArea(androidApplicationPointer, tileAreaId);
    }

    private synchronized native void nativeRemoveTileArea(long applicationPointer, long tileAreaId);

    public void setGroundOverlayVisible(long id, boolean value) {
        nativeSetGroundOverlayVisible(androidApplicationPointer, id, value);
    }

    private synchronized native void nativeSetGroundOverlayVisible(long applicationPointer, long id, boolean value);

    public void setGroundOverlayZIndex(long id, double value) {
        nativeSetGroundOverlayZIndex(androidApplicationPointer, id, value);
    }

    private synchronized native void nativeSetGroundOverlayZIndex(long applicationPointer, long id, double value);

    public void setTileOverlayVisible(long id, boolean value) {
        nativeSetTileOverlayVisible(androidApplicationPointer, id, value);
    }

    private synchronized native void nativeSetTileOverlayVisible(long applicationPointer, long id, boolean value);

    public void setTileOverlayZIndex(long id, double value) {
        nativeSetTileOverlayZIndex(androidApplicationPointer, id, value);
    }

    private synchronized native void nativeSetTileOverlayZIndex(long applicationPointer, long id, double value);

    public void setBuildingOverlayVisible(long id, boolean value) {
        nativeSetBuildingOverlayVisible(androidApplicationPointer, id, value);
    }

    private synchronized native void nativeSetBuildingOverlayVisible(long applicationPointer, long id, boolean value);

    public void setPOIOverlayVisible(long id, boolean value) {
        nativeSetPOIOverlayVisible(androidApplicationPointer, id, value);
    }

    private synchronized native void nativeSetPOIOverlayVisible(long applicationPointer, long id, boolean value);

    public void setPolylineVisible(long polylineId, boolean visible) {
        nativeSetPolylineVisible(androidApplicationPointer, polylineId, visible);
    }

    private synchronized native void nativeSetPolylineVisible(long applicationPointer, long polylineId, boolean visible);

    public void setPolylineTouchable(long polylineId, boolean touchable) {
        nativeSetPolylineTouchable(androidApplicationPointer, polylineId, touchable);
    }

    private synchronized native void nativeSetPolylineTouchable(long applicationPointer, long polylineId, boolean touchable);

    /**
     * Width arrives in density-independent units and is scaled to pixels; example: 2 at density
     * 3.0 becomes 6.0.
     */
    public void setPolylineStrokeWidth(long polylineId, float width) {
        float widthInPixel = width * MapContext.getDensity();
        nativeSetPolylineStrokeWidth(androidApplicationPointer, polylineId, widthInPixel);
    }

    private synchronized native void nativeSetPolylineStrokeWidth(long applicationPointer, long polylineId, float width);

    public void setPolylineStrokeColor(long polylineId, int color) {
        nativeSetPolylineStrokeColor(androidApplicationPointer, polylineId, color);
    }

    private synchronized native void nativeSetPolylineStrokeColor(long applicationPointer, long polylineId, int color);

    public void setPolylinePath(long polylineId, List<MFLocationCoordinate> path) {
        nativeSetPolylinePath(androidApplicationPointer, polylineId, path);
    }

    private synchronized native void nativeSetPolylinePath(long applicationPointer, long polylineId, List<MFLocationCoordinate> path);

    /**
     * The enum is reduced to its int value for the native signature.
     */
    public void setPolylineStyle(long polylineId, MFPolylineStyle style) {
        nativeSetPolylineStyle(androidApplicationPointer, polylineId, style.getValue());
    }

    private synchronized native void nativeSetPolylineStyle(long applicationPointer, long polylineId, int style);

    public void setPolygonVisible(long polygonId, boolean visible) {
        nativeSetPolygonVisible(androidApplicationPointer, polygonId, visible);
    }

    private synchronized native void nativeSetPolygonVisible(long applicationPointer, long polygonId, boolean visible);

    public void setPolygonTouchable(long polygonId, boolean touchable) {
        nativeSetPolygonTouchable(androidApplicationPointer, polygonId, touchable);
    }

    private synchronized native void nativeSetPolygonTouchable(long applicationPointer, long polygonId, boolean touchable);

    public void setPolygonFillColor(long polygonId, int color) {
        nativeSetPolygonFillColor(androidApplicationPointer, polygonId, color);
    }

    private synchronized native void nativeSetPolygonFillColor(long applicationPointer, long polygonId, int color);

    public void setPolygonStrokeColor(long polygonId, int color) {
        nativeSetPolygonStrokeColor(androidApplicationPointer, polygonId, color);
    }

    private synchronized native void nativeSetPolygonStrokeColor(long applicationPointer, long polygonId, int color);

    /**
     * Unlike the polyline and circle stroke widths, this value is passed to native code as given,
     * without multiplying by density.
     */
    public void setPolygonStrokeWidth(long polygonId, float width) {
        nativeSetPolygonStrokeWidth(androidApplicationPointer, polygonId, width);
    }

    private synchronized native void nativeSetPolygonStrokeWidth(long applicationPointer, long polygonId, float width);

    public void setPolygonPoints(long polygonId, List<MFLocationCoordinate> points) {
        nativeSetPolygonPoints(androidApplicationPointer, polygonId, points);
    }

    private synchronized native void nativeSetPolygonPoints(long applicationPointer, long polygonId, List<MFLocationCoordinate> points);

    public void setPolygonHoles(long polygonId, List<List<MFLocationCoordinate>> holes) {
        nativeSetPolygonHoles(androidApplicationPointer, polygonId, holes);
    }

    private synchronized native void nativeSetPolygonHoles(long applicationPointer, long polygonId, List<List<MFLocationCoordinate>> holes);

    public void setCircleRadius(long circleId, double radius) {
        nativeSetCircleRadius(androidApplicationPointer, circleId, radius);
    }

    private synchronized native void nativeSetCircleRadius(long applicationPointer, long circleId, double radius);

    public void setCircleVisible(long circleId, boolean visible) {
        nativeSetCircleVisible(androidApplicationPointer, circleId, visible);
    }

    private synchronized native void nativeSetCircleVisible(long applicationPointer, long circleId, boolean visible);

    public void setCircleTouchable(long circleId, boolean touchable) {
        nativeSetCircleTouchable(androidApplicationPointer, circleId, touchable);
    }

    private synchronized native void nativeSetCircleTouchable(long applicationPointer, long circleId, boolean touchable);

    public void setCircleFillColor(long circleId, int color) {
        nativeSetCircleFillColor(androidApplicationPointer, circleId, color);
    }

    private synchronized native void nativeSetCircleFillColor(long applicationPointer, long circleId, int color);

    public void setCircleStrokeColor(long circleId, int strokeColor) {
        nativeSetCircleStrokeColor(androidApplicationPointer, circleId, strokeColor);
    }

    private synchronized native void nativeSetCircleStrokeColor(long applicationPointer, long circleId, int strokeColor);

    /**
     * Scaled to pixels like the polyline width; 1.5 at density 2.0 becomes 3.0.
     */
    public void setCircleStrokeWidth(long circleId, float strokeWidth) {
        float strokeWidthInPixel = strokeWidth * MapContext.getDensity();
        nativeSetCircleStrokeWidth(androidApplicationPointer, circleId, strokeWidthInPixel);
    }

    private synchronized native void nativeSetCircleStrokeWidth(long applicationPointer, long circleId, float strokeWidth);

    public void setCircleCenter(long circleId, MFLocationCoordinate center) {
        nativeSetCircleCenter(androidApplicationPointer, circleId, center);
    }

    private synchronized native void nativeSetCircleCenter(long applicationPointer, long circleId, MFLocationCoordinate center);

    /**
     * Takes only the id from an add method; there is no separate remove method per annotation type
     * here.
     */
    public void removeAnnotation(long annotationId) {
        nativeRemoveAnnotation(androidApplicationPointer, annotationId);
    }

    /**
     * Returns the reference itself, not the view; callers must check get() for null.
     */
    public final WeakReference<GLSurfaceView> getGlSurfaceView() {
        return glSurfaceViewWeakReference;
    }

    public void removeTileOverlay(long tileOverlayId) {
        nativeRemoveTileOverlay(androidApplicationPointer, tileOverlayId);
    }

    public void removeBuildingOverlay(long buildingOverlayId) {
        nativeRemoveBuildingOverlay(androidApplicationPointer, buildingOverlayId);
    }

    public void removeGroundOverlay(long groundOverlayId) {
        nativeRemoveGroundOverlay(androidApplicationPointer, groundOverlayId);
    }

    public void removePOIOverlay(long poiOverlayId) {
        nativeRemovePOIOverlay(androidApplicationPointer, poiOverlayId);
    }

    public void clearTileOverlayCache(long tileOverlayId) {
        nativeClearTileOverlayCache(androidApplicationPointer, tileOverlayId);
    }

    public void clearBuildingOverlayCache(long buildingOverlayId) {
        nativeClearBuildingOverlayCache(androidApplicationPointer, buildingOverlayId);
    }

    public void clearPOIOverlayCache(long poiOverlayId) {
        nativeClearPOIOverlayCache(androidApplicationPointer, poiOverlayId);
    }

    void setTileUrl(@NonNull String tileUrl) {
        nativeSetTileUrl(androidApplicationPointer, tileUrl);
    }

    /**
     * Defaults elevation to 0; the Point comes back as native code produces it, with no density
     * scaling, whereas the reverse conversions below scale their input.
     */
    public Point latLngToScreenCoordinate(MFLocationCoordinate position) {
        return latLngToScreenCoordinate(position, 0);
    }

    public Point latLngToScreenCoordinate(MFLocationCoordinate position, double elevation) {
        return nativeLatLngToScreenCoordinate(androidApplicationPointer, position.getLatitude(), position.getLongitude(), elevation);
    }

    /**
     * Defaults to elevation 0 and 2D while projecting with the given camera instead of the current
     * one.
     */
    public Point latLngToScreenCoordinate(MFLocationCoordinate position, MFCameraPosition cameraPosition) {
        return latLngToScreenCoordinate(position, cameraPosition, 0.0, false);
    }

    public Point latLngToScreenCoordinate(MFLocationCoordinate position, MFCameraPosition cameraPosition, double elevation, boolean is3DMode) {
        return nativeLatLngToScreenCoordinateWithCameraPosition(androidApplicationPointer, position.getLatitude(), position.getLongitude(), cameraPosition, elevation, is3DMode);
    }

    public MFLocationCoordinate screenCoordinateToLatLng(Point coordinate) {
        return screenCoordinateToLatLng(coordinate, 0);
    }

    public MFLocationCoordinate screenCoordinateToLatLng(Point coordinate, double elevation) {
        // Screen input is multiplied by density before the native call; example: (100, 50) at
        // density 2.0 is sent as (200.0, 100.0).
        return nativeScreenCoordinateToLatLng(androidApplicationPointer, coordinate.x * MapContext.getDensity(), coordinate.y * MapContext.getDensity(), elevation);
    }

    public MFLocationCoordinate screenCoordinateToLatLng(Point coordinate, MFCameraPosition cameraPosition) {
        return screenCoordinateToLatLng(coordinate, cameraPosition, 0.0, false);
    }

    public MFLocationCoordinate screenCoordinateToLatLng(Point coordinate, MFCameraPosition cameraPosition, double elevation, boolean is3DMode) {
        return nativeScreenCoordinateToLatLngWithCameraPosition(androidApplicationPointer, coordinate.x * MapContext.getDensity(), coordinate.y * MapContext.getDensity(), cameraPosition, elevation, is3DMode);
    }

    public MFCameraPosition getCameraPosition() {
        return nativeGetCameraPosition(androidApplicationPointer);
    }

    /**
     * Paddings are scaled by density before the call; example: 16 at density 3.0 becomes 48.0.
     */
    public MFCameraPosition getCameraPositionForBounds(@NonNull MFCoordinateBounds latLngBounds, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        float density = MapContext.getDensity();
        return nativeGetCameraPositionForLatLngBounds(androidApplicationPointer, latLngBounds, paddingLeft * density, paddingTop * density, paddingRight * density, paddingBottom * density);
    }

    /**
     * Touches no native state: it hands the building straight to the callback on the caller's
     * thread.
     */
    public void onBuildingHit(@NonNull MFBuilding building, BuildingQueryCallback buildingQueryCallback) {
        buildingQueryCallback.onBuildingQueryCallback(building);
    }

    public void setMaxZoomPreference(double value) {
        nativeSetMaxZoomPreference(androidApplicationPointer, value);
    }

    public void setMinZoomPreference(double value) {
        nativeSetMinZoomPreference(androidApplicationPointer, value);
    }

    public void setMaxNativeZoom(double value) {
        nativeSetMaxNativeZoom(androidApplicationPointer, value);
    }

    /**
     * Duration is passed through with the angle; the camera getters above then return whatever
     * state native code reached.
     */
    public void setBearing(float degrees, float duration) {
        nativeSetBearing(androidApplicationPointer, degrees, duration);
    }

    public void setTilt(float degrees) {
        nativeSetTilt(androidApplicationPointer, degrees);
    }

    public void setWaterEffectEnabled(boolean enabled) {
        nativeSetWaterEffectEnabled(androidApplicationPointer, enabled);
    }

    /**
     * The rectangle is passed unchanged, with no density scaling, unlike the screen-point
     * conversions.
     */
    public QueryResult queryBuildingAndAnnotations(RectF rectF) {
        return nativeQueryBuildingAndAnnotations(androidApplicationPointer, rectF);
    }

    public String getSelectedPlace() {
        return nativeGetSelectedPlace(androidApplicationPointer);
    }

    /**
     * Package-private; the list is handed to native code, and getFilterPlaces returns the list
     * native code builds.
     */
    void setFilterPlaces(List<String> placeTypes) {
        nativeSetFilterPlaces(androidApplicationPointer, placeTypes);
    }

    List<String> getFilterPlaces() {
        return nativeGetFilterPlaces(androidApplicationPointer);
    }

    public void setPOIsEnabled(boolean enabled) {
        nativeSetPOIsEnabled(androidApplicationPointer, enabled);
    }

    public void setBuildingsEnabled(boolean enabled) {
        nativeSetBuildingsEnabled(androidApplicationPointer, enabled);
    }

    public void setHiddenBuilding(String buildingId) {
        nativeSetHiddenBuilding(androidApplicationPointer, buildingId);
    }

    public void setUnhiddenBuilding(String buildingId) {
        nativeSetUnhiddenBuilding(androidApplicationPointer, buildingId);
    }

    /**
     * Selection is replaced by the given building id list as a whole, unlike setBuildingSelected,
     * which uses numeric annotation ids.
     */
    void setSelectedBuildings(List<String> buildingIds) {
        nativeSetSelectedBuildings(androidApplicationPointer, buildingIds);
    }

    public void reload() {
        nativeReload(androidApplicationPointer);
    }

    public VerifyStatus verifyApplication() {
        return nativeVerifyApplication(androidApplicationPointer);
    }

    public Point getScreenSize() {
        return nativeGetScreenSize(androidApplicationPointer);
    }

    public boolean isPOIsEnabled() {
        return nativeIsPOIsEnabled(androidApplicationPointer);
    }

    public boolean isBuildingsEnabled() {
        return nativeIsBuildingsEnabled(androidApplicationPointer);
    }

    /**
     * Reports whether the native map needs a redraw; onMapRequestRender uses isMapEffectDirty
     * instead to pick the render mode.
     */
    public boolean isMapDirty() {
        return nativeIsMapDirty(androidApplicationPointer);
    }

    /**
     * Read on the main thread by onMapRequestRender together with is3DMode to choose continuous
     * rendering.
     */
    public boolean isMapEffectDirty() {
        return nativeIsMapEffectDirty(androidApplicationPointer);
    }

    private synchronized native void nativeReload(long applicationPointer);

    private synchronized native VerifyStatus nativeVerifyApplication(long applicationPointer);

    private synchronized native void nativeRemoveAnnotation(long applicationPointer, long annotationId);

    private synchronized native void nativeRemoveTileOverlay(long applicationPointer, long tileOverlayId);

    private synchronized native void nativeRemoveBuildingOverlay(long applicationPointer, long buildingOverlayId);

    private synchronized native void nativeRemoveGroundOverlay(long applicationPointer, long groundOverlayId);

    private synchronized native void nativeRemovePOIOverlay(long applicationPointer, long poiOverlayId);

    private synchronized native void nativeClearTileOverlayCache(long applicationPointer, long tileOverlayId);

    private synchronized native void nativeClearBuildingOverlayCache(long applicationPointer, long buildingOverlayId);

    private synchronized native void nativeClearPOIOverlayCache(long applicationPointer, long poiOverlayId);

    private synchronized native void nativeSetTileUrl(long applicationPointer, String tileUrl);

    private synchronized native void nativeSetMaxZoomPreference(long applicationPointer, double value);

    private synchronized native void nativeSetMinZoomPreference(long applicationPointer, double value);

    private synchronized native void nativeSetMaxNativeZoom(long applicationPointer, double value);

    /**
     * Latitude and longitude are unpacked in Java, so native code receives plain doubles instead
     * of the coordinate object.
     */
    private synchronized native Point nativeLatLngToScreenCoordinate(long applicationPointer, double latitude, double longitude, double elevation);

    private synchronized native MFLocationCoordinate nativeScreenCoordinateToLatLng(long applicationPointer, double x, double y, double elevation);

    private synchronized native Point nativeLatLngToScreenCoordinateWithCameraPosition(long applicationPointer, double latitude, double longitude, MFCameraPosition cameraPosition, double elevation, boolean is3DMode);

    private synchronized native MFLocationCoordinate nativeScreenCoordinateToLatLngWithCameraPosition(long applicationPointer, double x, double y, MFCameraPosition cameraPosition, double elevation, boolean is3DMode);

    /**
     * Read by doubleTapZoom and fractionZoom to get the zoom before a gesture.
     */
    private synchronized native MFCameraPosition nativeGetCameraPosition(long applicationPointer);

    private synchronized native MFCameraPosition nativeGetCameraPositionForLatLngBounds(long applicationPointer, MFCoordinateBounds latLngBounds, float paddingLeft, float paddingTop, float paddingRight, float paddingBottom);

    private synchronized native void nativeSetBearing(long applicationPointer, float degrees, float duration);

    private synchronized native void nativeSetTilt(long applicationPointer, float degrees);

    private synchronized native void nativeSetWaterEffectEnabled(long applicationPointer, boolean enabled);

    /**
     * Returns a QueryResult object built by native code for the given screen rectangle.
     */
    private synchronized native QueryResult nativeQueryBuildingAndAnnotations(long applicationPointer, RectF rectF);

    private synchronized native String nativeGetSelectedPlace(long applicationPointer);

    private synchronized native boolean nativeIsPOIsEnabled(long applicationPointer);

    private synchronized native boolean nativeIsBuildingsEnabled(long applicationPointer);

    private synchronized native void nativeSetHiddenBuilding(long applicationPointer, String buildingId);

    private synchronized native void nativeSetUnhiddenBuilding(long applicationPointer, String buildingId);

    private synchronized native void nativeSetSelectedBuildings(long applicationPointer, List<String> buildingIds);

    private synchronized native void nativeSetFilterPlaces(long applicationPointer, List<String> placeTypes);

    private synchronized native List<String> nativeGetFilterPlaces(long applicationPointer);

    private synchronized native Point nativeGetScreenSize(long applicationPointer);

    /**
     * Like every native method after the constructor, these take the pointer from nativeInitialize
     * and lock this instance.
     */
    private synchronized native boolean nativeIsMapDirty(long applicationPointer);

    private synchronized native boolean nativeIsMapEffectDirty(long applicationPointer);
}

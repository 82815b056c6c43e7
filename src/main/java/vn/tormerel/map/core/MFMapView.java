/*
 * Hosts an OpenGL map inside a FrameLayout and routes touch gestures, taps, connectivity changes
 * and app verification to a native map object. Setup runs in a fixed order: the constructor adds
 * the GL surface and overlays, the first layout creates MapNative and the renderer, surface
 * creation posts to the UI thread, and initializeMap builds Map4D, hands it to the getMapAsync
 * callback and wires the touch handler. Gesture callbacks call onCameraMoveStarted on the UI
 * thread and queue camera changes on the GL thread. Taps query the native map on the GL thread,
 * then dispatch results on the main looper. A one-time online verification runs on a background
 * thread and can swap the map for an error view.
 */
package vn.tormerel.map.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.RectF;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import java.lang.ref.WeakReference;
import java.util.Locale;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import vn.tormerel.map.R;
import vn.tormerel.map.annotations.MFBitmapDescriptorFactory;
import vn.tormerel.map.annotations.MFBuilding;
import vn.tormerel.map.annotations.MFMarker;
import vn.tormerel.map.annotations.MFMarkerOptions;
import vn.tormerel.map.annotations.MFPOI;
import vn.tormerel.map.camera.MFCameraPosition;
import vn.tormerel.types.MFLocationCoordinate;

/**
 * A View for displaying Map4D data.
 * <p>
 * Obtain the map object using {@link #getMapAsync}.
 * </p>
 */
public class MFMapView extends FrameLayout implements OnMapTouchListener, BuildingQueryCallback,
        NetworkReceiver.NetworkListener, MapNative.AccessKeyInvalidCallback {
    /**
     * Multiplier on the final rotation degrees in onRotateEnd; e.g. degrees 2 adds 60 to the
     * bearing before setBearing is called with the velocity.
     */
    private static final float degreesToRotateByVelocity = 30;

    /**
     * Null until initializeMap runs; getMapAsync, onSaveInstanceState, the logo click and the
     * posted initializer all use its null-ness to tell whether the map exists.
     */
    private Map4D map4D;
    /**
     * Only one callback is kept; a later getMapAsync call replaces the earlier one.
     */
    private OnMapReadyCallback onMapReadyCallback;
    private MapRenderer mapRenderer;
    /**
     * Created after the first layout; gesture handlers use it without null checks because they
     * only fire once mapTouchHandler exists, which is after initializeMap.
     */
    private MapNative mapNative;
    /**
     * Stays null until initializeMap, so onTouchEvent falls back to FrameLayout handling and no
     * gesture reaches the native map earlier.
     */
    private MapTouchHandler mapTouchHandler;
    private AnnotationManager annotationManager;
    private MFUiSettings uiSettings;
    private MyLocationLayer myLocationLayer;
    private MapDraggableManager mapDraggableManager;

    /**
     * Set through GesturesManagerInteractionListener when Map4D's listener setters run, and read
     * on the main thread when a tap's query result arrives.
     */
    private Map4D.OnMapClickListener onMapClickListener;
    private Map4D.OnBuildingClickListener onBuildingClickListener;
    private Map4D.OnPOIClickListener onPOIClickListener;

    /**
     * Static, so all map views in the process share one factory; each initializeDrawingSurface
     * hands it the newest MapNative.
     */
    private static SharedEGLContextFactory sharedEGLContextFactory = new SharedEGLContextFactory();

    /**
     * the minimum size used for touch input, 16dp.
     */
    private final float minimumTouchSize;

    /**
     * Added at child index 0, so the inflated overlays such as the error view, location layer and
     * logo draw above the map.
     */
    private GLSurfaceView glSurfaceView;

    /**
     * Stored only when the bundle carries the flag written by onSaveInstanceState, and applied
     * once in initializeMap.
     */
    private @Nullable
    Bundle savedInstanceState;

    private NetworkReceiver networkReceiver;

    private View invalidView;

    /**
     * assertApplicationValid verifies only while this is NO_VERIFY; the background thread then
     * overwrites it with the result.
     */
    private MapNative.VerifyStatus verifyStatus = MapNative.VerifyStatus.NO_VERIFY;

    @UiThread
    public MFMapView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);

        // Must run before anything reads MapContext.getDensity() or MapContext.getContext() below.
        MapContext.getInstance(context.getApplicationContext());

        // Tap size in pixels; e.g. at density 3 this is 48 px, so a tap queries a 48 by 48
        // rectangle centred on the touch.
        this.minimumTouchSize = 16 * MapContext.getDensity();

        networkReceiver = new NetworkReceiver(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered on the application context, so it keeps receiving broadcasts until onDestroy
        // unregisters it.
        MapContext.getContext().registerReceiver(networkReceiver, filter);

        glSurfaceView = new GLSurfaceView(getContext());
        glSurfaceView.setEGLContextFactory(sharedEGLContextFactory);
        addView(glSurfaceView, 0);

        // Passing this as root attaches the layout and returns this view, so findViewById searches
        // every child.
        View invalidViewLayout = LayoutInflater.from(MapContext.getContext())
                .inflate(R.layout.map4d_app_verification_failed, this);
        invalidView = invalidViewLayout.findViewById(R.id.invalidView);
        // Kept hidden until showAppVerificationFailedView makes it visible.
        invalidView.setVisibility(INVISIBLE);

        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.map4d_mapview_internal, this);

        // Hidden until initializeMap connects the layer to the native map.
        this.myLocationLayer = view.findViewById(R.id.myLocationLayer);
        this.myLocationLayer.setVisibility(INVISIBLE);

        ImageView logoMap4D = view.findViewById(R.id.logoMap4D);
        if (logoMap4D != null) {
            // The logo is optional in the layout, so the listener is attached only when it was
            // found.
            setOnLogoMap4dClickListener(getContext(), logoMap4D);
        }

        // The drawing surface is initialized once the first layout has occurred.
        getViewTreeObserver().addOnGlobalLayoutListener(new MapViewLayoutListener(this));
    }

    /**
     * Sets the callback that receives the map object once it is ready.
     * If the map is already initialized, the callback is called immediately.
     *
     * @param  callback The callback that will be triggered when the map is ready for use.
     */
    @UiThread
    public void getMapAsync(@NonNull final OnMapReadyCallback callback) {
        // The callback is stored even before the map exists so initializeMap can deliver it; if
        // the map already exists it is also called immediately.
        onMapReadyCallback = callback;
        if (null != map4D && null != callback) {
            onMapReadyCallback.onMapReady(map4D);
        }
    }

    /**
     * Keeps the saved map state, if present, so that it is restored when the map is initialized.
     *
     * @param savedInstanceState The same bundle passed to Activity.onCreate() and
     *                           Fragment.onCreate()
     */
    @UiThread
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Bundles without the flag are ignored, so a map must have existed when
        // onSaveInstanceState ran for its state to be restored.
        if (savedInstanceState != null && savedInstanceState.getBoolean(MapConstants.STATE_HAS_SAVED_STATE)) {
            this.savedInstanceState = savedInstanceState;
        }
    }

    @UiThread
    public void onPause() {
        // Do nothing
    }

    @UiThread
    public void onResume() {
        // Do nothing
    }

    @UiThread
    public void onStop() {
        // Do nothing
    }

    @UiThread
    public void onDestroy() {
        // Releases the receiver, GPS tracking and the native map; the view is not expected to draw
        // after this.
        MapContext.getContext().unregisterReceiver(networkReceiver);

        if (myLocationLayer != null) {
            myLocationLayer.stopUseGpsTracker();
        }

        if (mapNative != null) {
            mapNative.destroy();
        }
    }

    private void initializeDrawingSurface() {
        // This view is passed as the AccessKeyInvalidCallback, so a failed key check reaches
        // onAccessKeyInvalid.
        mapNative = new MapNative(glSurfaceView, this);
        mapNative.setAssetManager(getResources().getAssets());

        // Points the shared EGL factory at this map's native object before the renderer starts
        // creating contexts.
        sharedEGLContextFactory.setMapNative(mapNative);

        // The anonymous subclass hooks surface creation so the map is built only once GL resources
        // exist.
        mapRenderer = new MapRenderer(glSurfaceView, mapNative) {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                super.onSurfaceCreated(gl, config);
                // Called on the GL thread; the method posts the real work to the UI thread.
                MFMapView.this.onSurfaceCreated();
            }
        };
    }

    private void onSurfaceCreated() {
        // Posting moves view work to the UI thread, and the null check keeps a recreated surface
        // from building a second Map4D.
        post(new Runnable() {
            @Override
            public void run() {
                if (map4D == null) {
                    initializeMap();
                }
            }
        });
    }

    private boolean isCurrentAppMap4dApp(Context context, String packageNameMap4d) {
        if (context == null)
            return false;
        String currentAppPackageName = context.getApplicationContext().getPackageName();
        // Compared case-insensitively against the application's package name.
        return currentAppPackageName.equalsIgnoreCase(packageNameMap4d);
    }

    private void setOnLogoMap4dClickListener(final Context context, ImageView logoMap4D) {
        logoMap4D.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Inside that app itself the logo opens the website; elsewhere the
                        // installed app is preferred.
                        String map4dPackageName = "vn.tormerel.map";
                        if (isCurrentAppMap4dApp(context, map4dPackageName)) {
                            openMap4dWebSite(context);
                        } else {
                            boolean appInstalled = isAppInstalled(context, map4dPackageName);
                            // The app is opened at the map's centre, so the site opens until the
                            // map exists.
                            if (appInstalled && map4D != null) {
                                openMap4D(context);
                            } else {
                                openMap4dWebSite(context);
                            }
                        }
                    }
                }
        );
    }

    private void openMap4dWebSite(Context context) {
        if (context == null)
            return;
        String map4dSite = "http://vendor-site.example";
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(map4dSite));
        context.startActivity(intent);
    }


    /**
     * Presence is detected through getPackageInfo, which throws NameNotFoundException when the
     * package is absent.
     */
    private boolean isAppInstalled(Context context, String uri) {
        if (context == null)
            return false;
        PackageManager pm = context.getApplicationContext().getPackageManager();
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Reads map4D without a null check; the click handler only calls this after confirming the map
     * exists.
     */
    private void openMap4D(Context context) {
        if (context == null)
            return;

        MFCameraPosition mapCamera = map4D.getCameraPosition();
        //format latitude, longitude bound to 6 decimal
        MFLocationCoordinate mapCenter = mapCamera.getTarget();
        // Locale.US keeps a dot as the decimal separator on every device locale; e.g. 21.0278,
        // 105.8342 becomes "21.027800,105.834200".
        String strMapCenter = String.format(Locale.US, "%.6f,%.6f", mapCenter.getLatitude(), mapCenter.getLongitude());

        // Any exception from starting the activity, such as when no app handles the map4d scheme,
        // falls back to the website.
        try {
            String map4dAppUri = "map4d://camera?center=" + strMapCenter;
            Intent map4dAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(map4dAppUri));
            context.startActivity(map4dAppIntent);
        } catch (Exception exp) {
            //fall back to the website if the app can't be opened with this link
            openMap4dWebSite(context);
        }
    }

    /**
     * Runs once on the UI thread after surface creation; the managers must exist before Map4D is
     * built, and touch wiring comes after the map is handed out.
     */
    private void initializeMap() {

        MFProjection projection = new MFProjection(mapNative);

        invalidView.setVisibility(View.GONE);

        this.myLocationLayer.setMapNative(mapNative);
        this.myLocationLayer.setVisibility(View.GONE);

        this.annotationManager = new AnnotationManager(mapNative);
        // Shares the annotation manager so long-press drags can act on existing markers.
        this.mapDraggableManager = new MapDraggableManager(mapNative, annotationManager);

        LayerOverlayManager layerOverlayManager = new LayerOverlayManager(mapNative);

        this.uiSettings = new MFUiSettings(myLocationLayer);

        GesturesManagerInteractionListener gesturesManagerInteractionListener = new GesturesManagerInteractionListener();
        // The listener lets Map4D push its click-listener setters into this view's fields, which
        // onTap reads.
        this.map4D = new Map4D(uiSettings, projection, annotationManager, layerOverlayManager, myLocationLayer, mapNative, gesturesManagerInteractionListener);

        // The my-location marker is an ordinary hidden marker; the layer keeps it, its id goes to
        // the annotation manager, and onTap passes it to isAnnotationsHit.
        MFMarker myLocationMarker = this.map4D.addMarker(new MFMarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(MFBitmapDescriptorFactory.fromResource(R.drawable.ic_my_position_compass))
                .visible(false));
        myLocationLayer.setMyLocationMarker(myLocationMarker);
        annotationManager.setLocationMarkerId(myLocationMarker.getId());

        // The callback runs before gestures are wired and before saved state is restored.
        if (onMapReadyCallback != null) {
            onMapReadyCallback.onMapReady(map4D);
        }

        // This view implements every responder, so each recognized gesture comes back to the
        // methods below.
        mapTouchHandler = new MapTouchHandler(getContext());
        mapTouchHandler.setTapResponder(this);
        mapTouchHandler.setDoubleTapResponder(this);
        mapTouchHandler.setPanResponder(this);
        mapTouchHandler.setScaleResponder(this);
        mapTouchHandler.setRotateResponder(this);
        mapTouchHandler.setShoveResponder(this);
        mapTouchHandler.setLongPressResponder(this);

        setClickable(true);
        setLongClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Asks parents not to intercept touches, so scrolling containers cannot take over pans.
        requestDisallowInterceptTouchEvent(true);

        if (savedInstanceState != null) {
            map4D.onRestoreInstanceState(savedInstanceState);
        }

        // First verification attempt; if it is skipped while offline, onNetworkOnline tries again.
        assertApplicationValid();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Finger-up ends any drag but still goes to the gesture handler; while a drag is active
        // other events are consumed here and gestures are skipped.
        if (mapDraggableManager != null && ev.getActionMasked() == MotionEvent.ACTION_UP) {
            mapDraggableManager.onDragEnd();
        }
        //If a draggable marker is being dragged
        else if (mapDraggableManager != null && mapDraggableManager.onDrag(ev.getX(), ev.getY())) {
            return true;
        }

        if (mapTouchHandler == null) {
            return super.onTouchEvent(ev);
        } else {
            // When the gesture handler declines, FrameLayout's default click handling runs.
            return mapTouchHandler.onTouchEvent(ev) || super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onScaleBegin() {
        // The move-start event fires on the UI thread while the zoom itself is queued on the GL
        // thread in onScale.
        if (uiSettings.isZoomGesturesEnabled()) {
            mapNative.onCameraMoveStarted(Map4D.OnCameraMoveStartedListener.REASON_GESTURE);
        }
        return true;
    }

    @Override
    public boolean onScale(final float x, final float y, final float scale) {

        if (uiSettings.isZoomGesturesEnabled()) {
            mapRenderer.queueEvent(new Runnable() {
                @Override
                public void run() {
                    mapNative.fractionZoom(x, y, scale);
                }
            });
        }

        return true;
    }

    @Override
    public void onScaleEnd() {
        if (uiSettings.isZoomGesturesEnabled()) {
            mapRenderer.queueEvent(new Runnable() {
                @Override
                public void run() {
                    final MFCameraPosition cameraPosition = mapNative.getCameraPosition();

                    // Snaps to a whole zoom level after pinching; e.g. 14.6 becomes 15 and 14.4
                    // becomes 14.
                    int roundZoom = (int) Math.round(cameraPosition.getZoom());

                    mapNative.zoomTo(roundZoom, -1);
                }
            });
        }
    }

    @Override
    public boolean onTap(final float x, final float y) {
        // E.g. a tap at (100, 200) with a 48 px size gives the rectangle (76, 176) to (124, 224).
        final RectF tapRect = new RectF(x - minimumTouchSize / 2, y - minimumTouchSize / 2, x + minimumTouchSize / 2, y + minimumTouchSize / 2);
        // An array lets the nested runnables set a flag that a final local variable could not
        // change.
        final boolean[] isConsumed = {false};

        final BuildingQueryCallback buildingQueryCallback = this;

        if (glSurfaceView != null) {
            // The native query runs on the GL thread and the result is handled on the main looper.
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {

                    final QueryResult buildingAndAnnotationsQueryResult = mapNative.queryBuildingAndAnnotations(tapRect);

                    new Handler(
                            Looper.getMainLooper()
                    ).post(new Runnable() {
                        @Override
                        public void run() {

                            // A null result means nothing was hit: the selected marker is cleared
                            // and the tap becomes a map click.
                            if (buildingAndAnnotationsQueryResult == null) {

                                annotationManager.deselectMarker();

                                float density = MapContext.getDensity();
                                // Converts pixels to density-independent units before the lookup;
                                // e.g. x 300 at density 3 becomes 100.
                                Point point = new Point((int) (x / density), (int) (y / density));

                                MFLocationCoordinate coordinate = mapNative.screenCoordinateToLatLng(point);

                                if (coordinate != null && onMapClickListener != null) {
                                    onMapClickListener.onMapClick(coordinate);
                                    isConsumed[0] = true;
                                }

                                return;
                            }

                            //hit annotation will consume the touch
                            if (annotationManager.isAnnotationsHit(buildingAndAnnotationsQueryResult, myLocationLayer.getMyLocationMarker())) {
                                isConsumed[0] = true;
                            } else if (buildingAndAnnotationsQueryResult.getPOI() != null) {
                                MFPOI poi = buildingAndAnnotationsQueryResult.getPOI();
                                if (onPOIClickListener != null) {
                                    onPOIClickListener.onPOIClick(poi.getPlaceId(), poi.getTitle(), poi.getPosition());
                                    isConsumed[0] = true;
                                }
                            }
                            else {
                                MFBuilding mfBuilding = buildingAndAnnotationsQueryResult.getBuilding();
                                if (mfBuilding != null && onBuildingClickListener != null){
                                    // The building click is reported later through
                                    // onBuildingQueryCallback on this view.
                                    mapNative.onBuildingHit(mfBuilding, buildingQueryCallback);
                                    isConsumed[0] = true;
                                }
                            }
                        }
                    });
                }
            });
        }

        // The query runs asynchronously, so this usually returns before the tap has been handled.
        return isConsumed[0];
    }

    @Override
    public boolean onDoubleTap(final float x, final float y) {
        if (uiSettings.isZoomGesturesEnabled()) {
            mapNative.onCameraMoveStarted(Map4D.OnCameraMoveStartedListener.REASON_GESTURE);
            mapRenderer.queueEvent(new Runnable() {
                @Override
                public void run() {
                    // The zoom runs on the GL thread around the tap position.
                    mapNative.doubleTapZoom(x, y, 1.0f);
                }
            });
        }

        return true;
    }

    @Override
    public boolean onPanBegin() {
        if (uiSettings.isScrollGesturesEnabled()) {
            mapNative.onCameraMoveStarted(Map4D.OnCameraMoveStartedListener.REASON_GESTURE);
        }
        return true;
    }

    @Override
    public boolean onPan(final float distanceX, final float distanceY) {
        if (uiSettings.isScrollGesturesEnabled()) {
            mapRenderer.queueEvent(new Runnable() {
                @Override
                public void run() {
                    // Distances are passed to the native map as the touch handler reports them.
                    mapNative.pan(distanceX, distanceY);
                }
            });
        }
        return true;
    }

    @Override
    public boolean onPanEnd() {
        // Nothing to finish here; momentum after a pan comes from onFling.
        return true;
    }

    @Override
    public boolean onFling(final float velocityX, final float velocityY) {
        if (uiSettings.isScrollGesturesEnabled()) {
            mapNative.onCameraMoveStarted(Map4D.OnCameraMoveStartedListener.REASON_GESTURE);
            mapRenderer.queueEvent(new Runnable() {
                @Override
                public void run() {
                    // X is negated and Y is passed as is, so velocityX 800 becomes -800.
                    mapNative.fling(-velocityX, velocityY);
                }
            });
        }

        return true;
    }

    @Override
    public boolean onRotate(final float degrees) {
        if (uiSettings.isRotateGesturesEnabled()) {
            mapRenderer.queueEvent(new Runnable() {

                @Override
                public void run() {
                    // Reads the current bearing at run time on the GL thread and adds the gesture
                    // delta; e.g. 90 plus 5 gives 95.
                    float bearing = (float) map4D.getCameraPosition().getBearing();
                    mapNative.setBearing(bearing + degrees, 0);
                }
            });
        }
        return true;
    }

    @Override
    public boolean onRotateBegin() {
        if (uiSettings.isRotateGesturesEnabled()) {
            mapNative.onCameraMoveStarted(Map4D.OnCameraMoveStartedListener.REASON_GESTURE);
        }
        return true;
    }

    @Override
    public void onRotateEnd(final float degrees, final float velocity) {
        if (uiSettings.isRotateGesturesEnabled()) {
            mapRenderer.queueEvent(new Runnable() {
                @Override
                public void run() {
                    float bearing = (float) map4D.getCameraPosition().getBearing();

                    // A zero velocity skips the final bearing change entirely.
                    if (Math.abs(velocity) > 0) {
                        bearing += degrees * degreesToRotateByVelocity;
                        mapNative.setBearing(bearing, velocity);
                    }
                }
            });
        }
    }

    @Override
    public boolean onShove(final float pixelsDelta) {
        if (uiSettings.isTiltGesturesEnabled()) {
            mapRenderer.queueEvent(new Runnable() {
                @Override
                public void run() {
                    MFCameraPosition cameraPosition = map4D.getCameraPosition();
                    // The delta is scaled and subtracted from the current tilt, so a positive
                    // pixelsDelta lowers tilt and a negative one raises it.
                    float degrees = MapConstants.SHOVE_PIXEL_CHANGE_FACTOR * pixelsDelta;
                    float tilt = (float) cameraPosition.getTilt();
                    tilt -= degrees;
                    mapNative.setTilt(tilt);
                }
            });
        }
        return true;
    }

    @Override
    public boolean onShoveBegin() {
        if (uiSettings.isTiltGesturesEnabled()) {
            mapNative.onCameraMoveStarted(Map4D.OnCameraMoveStartedListener.REASON_GESTURE);
        }

        return true;
    }

    @Override
    public void onShoveEnd() {

    }

    @Override
    public void onLongPress(final float x, final float y) {
        if (mapDraggableManager != null) {
            // A long press starts a possible marker drag at the press position; onTouchEvent feeds
            // later moves and ends it on finger-up.
            mapDraggableManager.onStart(x, y);
        }
    }

    /**
     * Lets Map4D's listener setters write into this view's listener fields.
     */
    private class GesturesManagerInteractionListener implements Map4D.OnGesturesManagerInteractionListener {
        @Override
        public void onSetMapClickListener(Map4D.OnMapClickListener onMapClickListener) {
            MFMapView.this.onMapClickListener = onMapClickListener;
        }

        @Override
        public void setOnBuildingClickListener(Map4D.OnBuildingClickListener onBuildingClickListener) {
            MFMapView.this.onBuildingClickListener = onBuildingClickListener;
        }

        @Override
        public void setOnPOIClickListener(Map4D.OnPOIClickListener onPOIClickListener) {
            MFMapView.this.onPOIClickListener = onPOIClickListener;
        }
    }

    /**
     * Called after mapNative.onBuildingHit, which onTap invokes, and forwards the building's id,
     * name and location.
     */
    @Override
    public void onBuildingQueryCallback(MFBuilding building) {
        if (onBuildingClickListener != null){
            onBuildingClickListener.onBuildingClick(building.getBuildingId(), building.getName(), building.getLocation());
        }
    }

    @Override
    public void onNetworkOnline() {

        // Events before the map exists are ignored; initializeMap performs its own verification
        // attempt.
        if (mapRenderer == null || !mapRenderer.isMapInitialized()) {
            return;
        }

        assertApplicationValid();

        // Reloads map data once connectivity returns.
        mapNative.reload();
    }

    private void assertApplicationValid() {
        // Verify only once, while online and after the map has been initialized
        if (!networkReceiver.isConnected()) {
            return;
        }

        if (verifyStatus != MapNative.VerifyStatus.NO_VERIFY) {
            return;
        }

        if (!mapRenderer.isMapInitialized()) {
            return;
        }

        // The check runs on a separate thread that writes verifyStatus; a failure is reported
        // through onAccessKeyInvalid.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        verifyStatus = mapNative.verifyApplication();

                        if (verifyStatus == MapNative.VerifyStatus.VERIFY_FAIL) {
                            onAccessKeyInvalid();
                        }
                    }
                }
        ).start();
    }

    @Override
    public void onAccessKeyInvalid() {
        // May be called from the verification thread, so the view change is posted to the UI
        // thread.
        post(new Runnable() {
            @Override
            public void run() {
                showAppVerificationFailedView();
            }
        });
    }

    @UiThread
    private void showAppVerificationFailedView() {
        invalidView.setVisibility(View.VISIBLE);
        // Hiding the GL surface removes the map while the error view is shown.
        glSurfaceView.setVisibility(View.GONE);
    }

    @UiThread
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Without a map nothing is written, so the flag is missing and onCreate ignores the
        // bundle.
        if (map4D != null) {
            outState.putBoolean(MapConstants.STATE_HAS_SAVED_STATE, true);
            this.map4D.onSaveInstanceState(outState);
        }
    }

    private static class MapViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * A weak reference keeps the observer from holding the view alive if it goes away before
         * its first layout.
         */
        private WeakReference<MFMapView> mapViewWeakReference;

        MapViewLayoutListener(MFMapView mapView) {
            this.mapViewWeakReference = new WeakReference<>(mapView);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onGlobalLayout() {
            MFMapView mapView = mapViewWeakReference.get();
            if (mapView != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Removed before initializing so the drawing surface is created at most once
                    // per listener.
                    mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                mapView.initializeDrawingSurface();
            }
        }
    }
}

/*
 * Drives the native map engine from a GLSurfaceView. The constructor sets up an OpenGL ES 2
 * surface with on-demand rendering. The first surface creation initializes the engine with the
 * access key from the app manifest. Each frame then advances and draws the engine through native
 * calls keyed by the application pointer taken from MapNative. While the map is not dirty, frames
 * that finish early sleep out the rest of a fixed frame time, and the view is held weakly, so
 * queued events are dropped once it is gone.
 */
package vn.tormerel.map.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import vn.tormerel.map.exceptions.AccessKeyNotFoundException;

class MapRenderer implements GLSurfaceView.Renderer {

    private static final int redSize = 8;
    private static final int greenSize = 8;
    private static final int blueSize = 8;
    private static final int alphaSize = 0;
    private static final int depthSize = 16;
    private static final int stencilSize = 8;

    /**
     * Held weakly so the renderer does not keep the view alive; each use checks for null.
     */
    private WeakReference<GLSurfaceView> glSurfaceViewWeakReference;
    /**
     * Set at construction, so the first frame's delta also covers the wait before the first draw.
     */
    private long lastTime = System.currentTimeMillis();

    private final MapNative mapNative;
    private final long androidApplicationPointer;
    /**
     * Stops the engine from being initialized again when the GL surface is recreated.
     */
    private boolean mapInitialized = false;

    public MapRenderer(GLSurfaceView glSurfaceView, MapNative mapNative) {
        androidApplicationPointer = mapNative.getAndroidApplicationPointer();
        this.mapNative = mapNative;

        glSurfaceView.setEGLContextClientVersion(2);
        // Asks GLSurfaceView to keep the EGL context across pause, so GL resources can outlive a
        // pause.
        glSurfaceView.setPreserveEGLContextOnPause(true);
        glSurfaceView.setEGLConfigChooser(
                new EGLConfigChooser(redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize));
        glSurfaceView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        glSurfaceView.setRenderer(this);
        // Frames are drawn only on requestRender or surface changes, not continuously.
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        glSurfaceViewWeakReference = new WeakReference<>(glSurfaceView);
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLSurfaceView glSurfaceView = glSurfaceViewWeakReference.get();

        float mapDensity = MapContext.getDensity();

        if (glSurfaceView != null && !mapInitialized) {
            try {
                Context context = MapContext.getContext();
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(),
                        PackageManager.GET_META_DATA);

                Bundle metaDataBundle = appInfo.metaData;
                String accessKey = null;
                if (metaDataBundle != null) {
                    accessKey = metaDataBundle.getString("vn.tormerel.map.ACCESS_KEY");
                }
                // A missing metadata bundle, a missing key and an empty key all fail the same way,
                // with the exception thrown on the GL thread.
                if (accessKey == null || accessKey.isEmpty()) {
                    throw new AccessKeyNotFoundException();
                }

                nativeInit(androidApplicationPointer, 1, 1, mapDensity,
                        accessKey, context.getPackageName(), "1.5.0", "AndroidApps",
                        "map4d-map", getMapMode());
                // Set only after nativeInit returns, so an init that throws leaves the flag false
                // and a later surface creation tries again.
                this.mapInitialized = true;
            }
            catch (PackageManager.NameNotFoundException nameNotFoundException) {
                throw new AccessKeyNotFoundException();
            }
        }
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);

        nativeResize(androidApplicationPointer, width, height);
    }

    public void onDrawFrame(GL10 gl) {
        long renderStartTime = System.currentTimeMillis();
        // Milliseconds since the previous frame, handed to the engine's update before it renders.
        double deltaTime = renderStartTime - lastTime;
        lastTime = renderStartTime;

        nativeUpdate(androidApplicationPointer, deltaTime);

        nativeRender(androidApplicationPointer);

        double renderEndTime = System.currentTimeMillis();

        // limit to about 15 fps while the map is not dirty
        final double MAX_FRAME_TIME = MapConstants.FPS;
        double frameTime = renderEndTime - renderStartTime;
        // The sleep is skipped while the map is dirty, so pending changes draw without delay; with
        // a limit of L ms, a 10 ms frame sleeps L−10 ms.
        if (frameTime < MAX_FRAME_TIME && !mapNative.isMapDirty()) {
            try {
                Thread.sleep((long)(MAX_FRAME_TIME - frameTime));
            } catch (InterruptedException ex) {
                // An interrupted sleep is only logged, and the frame ends early.
                ex.printStackTrace();
            }
        }
    }

    public void queueEvent(@NonNull Runnable event) {
        GLSurfaceView glSurfaceView = glSurfaceViewWeakReference.get();
        if(glSurfaceView != null) {
            glSurfaceView.queueEvent(event);
        }
    }

    public boolean isMapInitialized() {
        return this.mapInitialized;
    }

    /**
     * Production is chosen only when the installer is one of the two packages listed below; a null
     * installer, as for sideloaded installs, gives development.
     */
    private String getMapMode() {
        if (checkInstallerPackageName(MapContext.getContext())) {
            return MapModes.PRODUCTION;
        }
        return MapModes.DEVELOPMENT;
    }

    private boolean checkInstallerPackageName(Context context) {
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer != null && validInstallers.contains(installer);
    }

    private interface MapModes {
        String PRODUCTION = "production";
        String DEVELOPMENT = "development";
    }

    /**
     * Being synchronized locks the renderer instance, so these native calls never overlap one
     * another.
     */
    synchronized private native void nativeInit(long androidApplication, int iosApplication, int view, float mapDensity, String apiKey, String appIdentifier, String appVersion, String platform, String appName, String appMode);
    synchronized private native void nativeUpdate(long androidApplication, double deltaTime);
    synchronized private native void nativeRender(long androidApplication);
    synchronized private native void nativeResize(long androidApplication, int width, int height);
}

/*
 * Stand-in for the device's GL surface. No machine here has a GPU, so this Robolectric shadow of
 * GLSurfaceView starts no GL thread: the surface is created and sized on the main looper, and the
 * events queued for the GL thread run there too.
 */
package vn.tormerel.map.stubs;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {
    @RealObject
    private GLSurfaceView realGLSurfaceView;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;

    /**
     * Posts, not calls: the renderer may not be ready for the surface until setRenderer returns.
     */
    @Implementation
    protected void setRenderer(final GLSurfaceView.Renderer renderer) {
        // A GL10 that does nothing.
        final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return null;
                    }
                });
        // Android runs the renderer on a GL thread and keeps calling onDrawFrame; this stub calls
        // only the two surface callbacks, once, on the main looper.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                renderer.onSurfaceCreated(gl, null);
                renderer.onSurfaceChanged(gl, realGLSurfaceView.getWidth(), realGLSurfaceView.getHeight());
            }
        });
    }

    /**
     * The GL thread's work runs on the main looper here.
     */
    @Implementation
    protected void queueEvent(Runnable r) {
        mainHandler.post(r);
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    @Implementation
    protected int getRenderMode() {
        return renderMode;
    }

    /**
     * Empty, where Android's versions pause and resume the GL thread.
     */
    @Implementation
    protected void onPause() {
    }

    @Implementation
    protected void onResume() {
    }
}

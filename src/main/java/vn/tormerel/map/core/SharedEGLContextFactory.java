/*
 * Creates EGL contexts for a GLSurfaceView so that contexts from any instance share one static
 * root context and its GL resources. createContext first tries to share with the existing root; if
 * that fails or no root exists, it builds a new root, first asking the map to clean its shared
 * resources when an old root was there, then shares with the new one. destroyContext throws when
 * EGL cannot destroy the context.
 */
package vn.tormerel.map.core;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

///
/// Share egl context for mapview
///
class SharedEGLContextFactory implements GLSurfaceView.EGLContextFactory {
    private int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static EGLContext sharedEGLContext;
    private MapNative mapNative;

    public synchronized EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
        // Requests client version 2 through the attribute key held in EGL_CONTEXT_CLIENT_VERSION;
        // EGL_NONE ends the list.
        int[] attrib_list = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        EGLContext context = null;

        if (sharedEGLContext != null) {
            context = egl.eglCreateContext(display, config, sharedEGLContext, attrib_list);
        }

        if (context == EGL10.EGL_NO_CONTEXT || sharedEGLContext == null) {
            if (mapNative != null && sharedEGLContext != null) {
                mapNative.cleanMapSharedResource();
            }

            sharedEGLContext = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attrib_list);
            context = egl.eglCreateContext(display, config, sharedEGLContext, attrib_list);
        }

        return context;
    }

    public synchronized void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        if (!egl.eglDestroyContext(display, context)) {
            Log.e("DefaultContextFactory", "display:" + display + " context: " + context);
            throw new RuntimeException("eglDestroyContex failed: " + egl.eglGetError());
        }
    }

    public void setMapNative(MapNative mapNative) {
        this.mapNative = mapNative;
    }
}

/*
 * Chooses the EGL config for a GLSurfaceView in two passes. The first eglChooseConfig call only
 * counts the matching configs, and the second fills an array of that size. The loop then reads
 * each config's colour sizes and returns the first exact match. Every failure throws
 * IllegalArgumentException, so the method never returns null.
 */
package vn.tormerel.map.core;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks an OpenGL ES 2 config with at least the given depth and stencil sizes and exactly the
 * given red, green, blue and alpha sizes.
 */
class EGLConfigChooser implements GLSurfaceView.EGLConfigChooser {
    /**
     * EGL's EGL_OPENGL_ES2_BIT for the EGL_RENDERABLE_TYPE attribute.
     */
    private static final int EGL_OPENGL_ES2_BIT = 4;

    private final int redSize;
    private final int greenSize;
    private final int blueSize;
    private final int alphaSize;
    private final int depthSize;
    private final int stencilSize;

    EGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize) {
        this.redSize = redSize;
        this.greenSize = greenSize;
        this.blueSize = blueSize;
        this.alphaSize = alphaSize;
        this.depthSize = depthSize;
        this.stencilSize = stencilSize;
    }

    /**
     * EGL returns only configs with at least the asked depth and stencil; of those, the first one
     * whose color and alpha sizes match exactly is chosen.
     */
    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        // The list is key-value pairs ended by EGL_NONE. Colour sizes are left out, so EGL returns
        // configs of every colour depth and the loop below filters them.
        int[] configSpec = {
                EGL10.EGL_DEPTH_SIZE, depthSize,
                EGL10.EGL_STENCIL_SIZE, stencilSize,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE
        };

        int[] numConfig = new int[1];
        // A null array with size 0 makes EGL write only the count of matches into numConfig[0].
        if (!egl.eglChooseConfig(display, configSpec, null, 0, numConfig)) {
            throw new IllegalArgumentException("eglChooseConfig failed");
        }
        int numConfigs = numConfig[0];
        if (numConfigs <= 0) {
            throw new IllegalArgumentException("No configs match configSpec");
        }

        // Sized from the count, so the second call fills every slot.
        EGLConfig[] configs = new EGLConfig[numConfigs];
        if (!egl.eglChooseConfig(display, configSpec, configs, numConfigs, numConfig)) {
            throw new IllegalArgumentException("eglChooseConfig failed");
        }

        // Configs are tried in EGL's own order. For a request of 8, 8, 8, 8, a config reporting 8,
        // 8, 8, 0 is skipped and the next one is tried.
        for (EGLConfig config : configs) {
            int r = findConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE);
            int g = findConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE);
            int b = findConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE);
            int a = findConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE);
            if (r == redSize && g == greenSize && b == blueSize && a == alphaSize) {
                return config;
            }
        }
        throw new IllegalArgumentException("No config chosen");
    }

    /**
     * An attribute EGL cannot read counts as 0.
     */
    private int findConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) {
        int[] value = new int[1];
        // value[0] is used only when the call returns true.
        if (egl.eglGetConfigAttrib(display, config, attribute, value)) {
            return value[0];
        }
        return 0;
    }
}

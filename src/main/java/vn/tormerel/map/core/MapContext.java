/*
 * Keeps one process-wide instance holding the first Context passed in plus the screen density and
 * display metrics read at creation. The static getters throw IllegalStateException until
 * getInstance has run once, so callers such as Map4D.animateCamera depend on that order.
 */
package vn.tormerel.map.core;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

public final class MapContext {
    
    private final Context context;
    private static MapContext instance;
    private float density;
    private DisplayMetrics displayMetrics;

    @UiThread
    public static synchronized MapContext getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new MapContext(context);
        }
        return instance;
    }

    private MapContext(Context context) {
        this.context = context;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        DisplayMetrics realDisplayMetrics = null;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            realDisplayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(realDisplayMetrics);
            this.displayMetrics = realDisplayMetrics;
        }
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        this.density = displayMetrics.density;
        this.displayMetrics = displayMetrics;
        if (realDisplayMetrics != null) {
            this.density = realDisplayMetrics.density;
        }

    }

    @NonNull
    public static Context getContext() {
        if (instance == null)
            throw new IllegalStateException();
        return instance.context;
    }

    public static float getDensity() {
        if (instance == null)
            throw new IllegalStateException();
        return instance.density;
    }

    public static DisplayMetrics getDisplayMetrics() {
        if (instance == null)
            throw new IllegalStateException();
        return instance.displayMetrics;
    }

}

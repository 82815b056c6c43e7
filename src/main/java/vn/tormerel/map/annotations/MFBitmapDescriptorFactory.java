/*
 * Turns a drawable resource, a view or the library's default marker into a bitmap and wraps it
 * with the display density. fromResource decodes through MapContext's resources, and fromView
 * renders the view offscreen. Both end in fromBitmap, which reads the density, so every path needs
 * MapContext ready.
 */
package vn.tormerel.map.annotations;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import vn.tormerel.map.R;
import vn.tormerel.map.core.MapContext;

/**
 * Builds MFBitmapDescriptor instances. Every descriptor carries the display's densityDpi from
 * MapContext, so MapContext must be initialised first.
 */
public final class MFBitmapDescriptorFactory {

    /**
     * Private, so the class serves only as a holder of static factory methods.
     */
    private MFBitmapDescriptorFactory() {
    }

    /**
     * Creates a descriptor from a drawable resource of the app or of this library.
     *
     * @param resourceId The drawable resource id.
     * @return The descriptor.
     */
    @NonNull
    public static MFBitmapDescriptor fromResource(@DrawableRes int resourceId) {
        // BitmapFactory returns null when the resource cannot be decoded, and that null is passed
        // on to fromBitmap unchanged.
        Bitmap bitmap = BitmapFactory.decodeResource(MapContext.getContext().getResources(), resourceId);
        return fromBitmap(bitmap);
    }

    /**
     * Creates a descriptor from a view. The view is measured without bounds, laid out at its
     * measured size and drawn into an ARGB_8888 bitmap.
     *
     * @param view The view to draw.
     * @return The descriptor.
     */
    @NonNull
    public static MFBitmapDescriptor fromView(@NonNull View view) {
        // UNSPECIFIED with size 0 puts no limit on the view, so it measures to whatever size its
        // content asks for.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(measureSpec, measureSpec);
        // Layout at the origin gives the view the measured bounds that draw relies on, so it must
        // follow measure.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        // createBitmap throws for a width or height of zero, so the view must measure to a
        // non-empty size.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return fromBitmap(bitmap);
    }

    /**
     * Creates a descriptor with the library's default marker image.
     *
     * @return The descriptor.
     */
    @NonNull
    public static MFBitmapDescriptor defaultMarker() {
        return fromResource(R.drawable.map4d_default_marker);
    }

    private static MFBitmapDescriptor fromBitmap(Bitmap bitmap) {
        // densityDpi is read on every call, so each descriptor records the density at the time it
        // was made.
        return new MFBitmapDescriptor(bitmap, MapContext.getDisplayMetrics().densityDpi);
    }
}

/*
 * Wraps a Bitmap together with a target density and reports its scaled width, height and pixels.
 * getData reads the pixels at the scaled size and swaps the red and blue bytes, producing one int
 * per pixel in ABGR order.
 */
package vn.tormerel.map.annotations;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

public final class MFBitmapDescriptor {
    private Bitmap bitmap;
    private int densityDpi;

    MFBitmapDescriptor(Bitmap bitmap, int densityDpi) {
        this.bitmap = bitmap;
        this.densityDpi = densityDpi;
    }

    @Keep
    public int getWidth() {
        return bitmap.getScaledWidth(densityDpi);
    }

    @Keep
    public int getHeight() {
        return bitmap.getScaledHeight(densityDpi);
    }

    @Keep
    public int[] getData() {
        int width = bitmap.getScaledWidth(densityDpi);
        int height = bitmap.getScaledHeight(densityDpi);

        // Pixel information
        int[] argb = new int[width * height];
        // Row stride equals the scaled width, so the array holds rows packed back to back.
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        // Convert from ARGB -> ABGR
        int[] abgr = new int[width * height];
        for (int i=0; i<argb.length; i++) {
            int pix = argb[i];
            // The red and blue bytes trade places while alpha and green are kept by the mask. For
            // example, 0xFF112233 gives pb 0x11 and pr 0x330000, masked 0xFF002200, which combine
            // to 0xFF332211.
            int pb = (pix >> 16) & 0xff;
            int pr = (pix << 16) & 0x00ff0000;
            abgr[i] = (pix & 0xff00ff00) | pr | pb;
        }

        return abgr;
    }
}

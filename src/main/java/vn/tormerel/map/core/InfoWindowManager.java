/*
 * Decides which view, if any, shows above a marker and records which marker is selected. A caller
 * gets the view from getInfoWindowView, sets the selected id when it shows that view and clears it
 * when the view is hidden. isInfoWindowShown only compares ids. The click listener is only stored
 * here and handed back through its getter.
 */
package vn.tormerel.map.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import vn.tormerel.map.annotations.MFMarker;

/**
 * Keeps the info-window adapter, the info-window click listener and the id of the marker whose
 * window is open. A negative selected id means no window is open.
 */
class InfoWindowManager {
    /**
     * Padding in dp, converted to pixels with MapContext's density.
     */
    private static final int DEFAULT_PADDING_DP = 8;

    private Map4D.InfoWindowAdapter infoWindowAdapter;
    private Map4D.OnInfoWindowClickListener onInfoWindowClickListener;
    /**
     * Holds one id at a time, so selecting a new marker replaces the old one.
     */
    private long selectedMarkerId = -1;

    void setInfoWindowAdapter(@Nullable Map4D.InfoWindowAdapter infoWindowAdapter) {
        this.infoWindowAdapter = infoWindowAdapter;
    }

    /**
     * The adapter's window comes first, then its contents. Without an adapter the default view
     * shows the marker's title and snippet; a marker without a title gets no window,
     * and one without a snippet no snippet line.
     */
    @Nullable
    View getInfoWindowView(@NonNull MFMarker marker) {
        // Once an adapter is set the default view is never used. If both adapter methods return
        // null, null is returned.
        if (infoWindowAdapter != null) {
            View view = infoWindowAdapter.getInfoWindow(marker);
            if (view == null) {
                view = infoWindowAdapter.getInfoContents(marker);
            }
            return view;
        }
        return getDefaultInfoWindowView(marker);
    }

    @Nullable
    private View getDefaultInfoWindowView(@NonNull MFMarker marker) {
        String title = marker.getTitle();
        if (TextUtils.isEmpty(title)) return null;

        Context context = MapContext.getContext();
        // The cast drops the fraction: 8 dp at density 2.0 gives 16 px, and at density 1.33 it
        // gives 10.64, which becomes 10.
        int padding = (int) (DEFAULT_PADDING_DP * MapContext.getDensity());

        // The views are built anew on every call, so nothing is cached between markers.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        layout.addView(titleView);

        String snippet = marker.getSnippet();
        if (!TextUtils.isEmpty(snippet)) {
            TextView snippetView = new TextView(context);
            snippetView.setText(snippet);
            snippetView.setTextColor(Color.DKGRAY);
            layout.addView(snippetView);
        }
        return layout;
    }

    /**
     * Only the selected marker's window counts as shown.
     */
    boolean isInfoWindowShown(long markerId) {
        // With no selection the stored id is -1, so the result is false for every id except -1.
        return selectedMarkerId == markerId;
    }

    void setSelectedMarkerId(long markerId) {
        selectedMarkerId = markerId;
    }

    long getSelectedMarkerId() {
        return selectedMarkerId;
    }

    /**
     * Resets the id to -1, so getSelectedMarkerId then returns -1.
     */
    void removeSelectedMarkerId() {
        selectedMarkerId = -1;
    }

    void setOnInfoWindowClickListener(@Nullable Map4D.OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    @Nullable
    Map4D.OnInfoWindowClickListener getOnInfoWindowClickListener() {
        return onInfoWindowClickListener;
    }
}

/*
 * On each broadcast, rereads the active network from ConnectivityManager, stores whether it is
 * connected, and calls the listener only when it is; going offline only updates the stored flag.
 */
package vn.tormerel.map.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkReceiver extends BroadcastReceiver {

    interface NetworkListener {
        void onNetworkOnline();
    }

    /**
     * False until the first broadcast arrives, whatever the real network state is.
     */
    private boolean connected = false;

    private NetworkListener networkListener;

    NetworkReceiver(NetworkListener networkListener) {
        this.networkListener = networkListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        connected = activeNetwork != null && activeNetwork.isConnected();

        if (connected) {
            networkListener.onNetworkOnline();
        }
    }

    public boolean isConnected() {
        return connected;
    }
}

/*
 * Registers at most one default-network callback and records in a flag whether a default network
 * is up. Later calls to initNetworkCallback do nothing once the callback is in place.
 */
package com.evrivel.unreal.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.util.Log;

/** Follows the device's default network, so the game knows whether it is online. */
public class NetworkChangedManager {

    private static final NetworkChangedManager INSTANCE = new NetworkChangedManager();
    private volatile boolean networkAvailable;
    private boolean registered;

    public static NetworkChangedManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized together with the registered check, so repeated or concurrent calls add only
     * one callback. The flag stays false until the system first reports a network.
     */
    public synchronized void initNetworkCallback(Context context) {
        if (registered) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        manager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // The flag is volatile because the system delivers these callbacks on its
                // connectivity thread, not on the caller's thread.
                networkAvailable = true;
                Log.d("UE_Network", "network available");
            }

            @Override
            public void onLost(Network network) {
                networkAvailable = false;
                Log.d("UE_Network", "network lost");
            }
        });
        registered = true;
    }
}

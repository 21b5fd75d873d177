/*
 * Reports whether the device is offline, treating a missing connectivity service or no active
 * network as no network.
 */
package com.velrodex.easy.miaoxin.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /**
     * True when no network connection is up.
     */
    public static boolean isNoNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return true;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as offline.
        return info == null || !info.isConnected();
    }
}

/*
 * Answers whether the device has a connected active network, using the ConnectivityManager system
 * service. A null context or no active network both give false.
 */
package com.transsion.crash;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isConnected(Context context) {
        NetworkInfo ni = getActiveNetworkInfo(context);
        if (ni != null && ni.isConnected()) {
            return true;
        }
        return false;
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

}

/*
 * Reports whether a network is connected and sorts the active one into the codes below, always
 * taking the context from AppContext.
 */
package com.transsion.core.util;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.transsion.core.AppContext;

/**
 * Network state of the app context, handed on to com.transsion.crash.NetworkUtils.
 */
public class NetworkUtils {

    /**
     * These are the codes getNetworkType returns. WiFi is -101 and unknown is 0, so neither
     * collides with the mobile codes 1 to 3.
     */
    private static final int NETWORK_2G = 1;
    private static final int NETWORK_3G = 2;
    private static final int NETWORK_4G = 3;
    private static final int NETWORK_WIFI = -101;
    private static final int NETWORK_UNKNOWN = 0;

    public static boolean isNetworkAvailable() {
        return com.transsion.crash.NetworkUtils.isConnected(AppContext.getContext());
    }

    /**
     * NETWORK_WIFI, NETWORK_2G/3G/4G by the mobile network's subtype, else NETWORK_UNKNOWN
     * (also when nothing is connected).
     */
    public static int getNetworkType() {
        NetworkInfo info = com.transsion.crash.NetworkUtils.getActiveNetworkInfo(AppContext.getContext());
        // No active network, or one not yet connected, gives 0.
        if (info == null || !info.isConnected()) {
            return NETWORK_UNKNOWN;
        }
        // WiFi is tested first, so its subtype is never consulted.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // A connected mobile network is ranked by its radio subtype: LTE gives 3, HSPA gives 2 and
        // EDGE gives 1.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NETWORK_4G;
            // Any subtype not listed here returns 0, as does any connected network that is neither
            // WiFi nor a listed mobile subtype, such as ethernet.
            default:
                return NETWORK_UNKNOWN;
        }
    }
}

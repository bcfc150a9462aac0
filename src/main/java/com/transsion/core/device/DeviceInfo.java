/*
 * Static device and SIM queries that all take their context from AppContext. The ids and the
 * tablet check go to com.transsion.crash.DeviceInfo, while the IMSI and the network operator are
 * read from TelephonyManager directly.
 */
package com.transsion.core.device;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.transsion.core.AppContext;

/**
 * Device ids of the app context; the ones com.transsion.crash.DeviceInfo holds are handed on to it.
 */
public class DeviceInfo {

    public static String getImei() {
        return com.transsion.crash.DeviceInfo.getImei(AppContext.getContext());
    }

    public static String getAndroidId() {
        return com.transsion.crash.DeviceInfo.getAndroidId(AppContext.getContext());
    }

    public static String getGaid() {
        return com.transsion.crash.DeviceInfo.getAdId(AppContext.getContext());
    }

    public static boolean isTablet() {
        return com.transsion.crash.DeviceInfo.isPad(AppContext.getContext());
    }

    /**
     * The SIM's subscriber id; "" where the app may not read it (it needs a privileged permission).
     */
    public static String getImsi() {
        try {
            String imsi = telephony().getSubscriberId();
            // A null id, as when no SIM is present, is turned into "" so callers get the same
            // value as on refusal.
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * MCC+MNC of the registered network, "" when there is none.
     */
    public static String getNetworkOperator() {
        return telephony().getNetworkOperator();
    }

    private static TelephonyManager telephony() {
        // The service is looked up anew on each call.
        return (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }
}

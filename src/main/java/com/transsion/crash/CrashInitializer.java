/*
 * Sets up crash capture and seeds the shared preference store with device identifiers before any
 * crash log is built. init hands the context and listener to the CrashHandler singleton. Then, for
 * each of the IMEI, ANDROIDID, GADID, BIZID and UA keys, it reads the stored value and, only when
 * that value is empty, asks DeviceInfo for it and stores a non-null result. Last, it registers a
 * MyReceiver for connectivity changes. Nothing in this class changes the enabled flag or the
 * interval.
 */
package com.transsion.crash;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * 初始化
 */
public class CrashInitializer {

    private static boolean enabled = false;

    /**
     * Twelve hours in milliseconds: 12 * 3600 * 1000 = 43,200,000, which fits in an int before
     * widening to long.
     */
    private static long intervalMs = 12 * 3600 * 1000;

    public static boolean isEnabled() {
        return enabled;
    }

    public static long getInterval() {
        // Keeps the interval at 40,000 ms or more, so the default 43,200,000 comes back unchanged
        // while a value such as 5,000 comes back as 40,000.
        return intervalMs >= 40000 ? intervalMs : 40000;
    }

    public static void init(Context context, CrashHandler.CrashListener crashListener){
        CrashHandler.getInstance().init(context);
        CrashHandler.getInstance().setCrashListener(crashListener);
        // Each identifier is fetched only when its stored value is empty, so later calls reuse the
        // first value saved. The DeviceInfo getters may themselves write the same key.
        String imei = PrefsStore.getString(context, "IMEI", "");
        if (imei.length() == 0) {
            imei = DeviceInfo.getImei(context);
            if (imei != null) {
                PrefsStore.putString(context, "IMEI", imei);
            }
        }
        if (PrefsStore.getString(context, "ANDROIDID", "").length() == 0) {
            String androidId = DeviceInfo.getAndroidId(context);
            if (androidId != null) {
                PrefsStore.putString(context, "ANDROIDID", androidId);
            }
        }
        if (PrefsStore.getString(context, "GADID", "").length() == 0) {
            String adId = DeviceInfo.getAdId(context);
            if (adId != null) {
                PrefsStore.putString(context, "GADID", adId);
            }
        }
        if (PrefsStore.getString(context, "BIZID", "").length() == 0) {
            String packageName = DeviceInfo.getPackageName(context);
            if (packageName != null) {
                PrefsStore.putString(context, "BIZID", packageName);
            }
        }
        if (PrefsStore.getString(context, "UA", "").length() == 0) {
            String userAgent = DeviceInfo.getUserAgent(context);
            if (userAgent != null) {
                PrefsStore.putString(context, "UA", userAgent);
            }
        }
        // Each call to init registers one more receiver on the given context for
        // connectivity-change broadcasts.
        MyReceiver receiver=new MyReceiver();
        IntentFilter filter=new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver,filter);
    }
}

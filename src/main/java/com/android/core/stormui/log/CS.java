package com.android.core.stormui.log;

import android.util.Log;

/**
 * The ad layer's logger: CS.Log().d(tag, msg) writes to logcat only while debug is on.
 * TEST_MODE lets UiService skip its show gates and reports.
 */
public class CS {

    public static boolean TEST_MODE = false;

    private static boolean debug = false;

    private static final CS LOGGER = new CS();

    public static CS Log() {
        return LOGGER;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    public void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }
}

/*
 * Hands the connectivity question to com.transsion.crash.NetworkUtils with the caller's context.
 */
package com.android.core.stormui.utils;

import android.content.Context;

import com.transsion.crash.NetworkUtils;

/**
 * Whether a network is connected, so a window-style self ad can load its assets.
 */
public class NetworkChecker {

    public static boolean isAvailable(Context context) {
        return NetworkUtils.isConnected(context);
    }
}

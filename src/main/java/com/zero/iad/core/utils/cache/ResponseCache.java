/*
 * A single shared instance that stores each placement's raw answer string and its store time in
 * preferences, under keys built from the placement id. CachePolicy reads the time through the
 * package-private getTime.
 */
package com.zero.iad.core.utils.cache;

import com.zero.iad.core.utils.SharedPrefUtil;

/**
 * The last ad server answer per placement, kept in the SDK's preferences with the time it was
 * stored.
 */
public class ResponseCache {
    private static final ResponseCache instance = new ResponseCache();

    public static ResponseCache getInstance() {
        return instance;
    }

    /** The placement's answer, or "" when none is kept. */
    public String getString(String placementId) {
        return SharedPrefUtil.getSharedPreferences().getString("response_" + placementId, "");
    }

    public void putString(String placementId, String response) {
        // The store time is the wall clock at the call, in milliseconds, and is rewritten on every
        // put, so a new put restarts the 30 minutes.
        SharedPrefUtil.getSharedPreferences().put("response_time_" + placementId, System.currentTimeMillis());
        SharedPrefUtil.getSharedPreferences().putString("response_" + placementId, response);
    }

    /** When the placement's answer was stored, 0 if never. */
    long getTime(String placementId) {
        return SharedPrefUtil.getSharedPreferences().get("response_time_" + placementId, 0L);
    }
}

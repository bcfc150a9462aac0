/*
 * A single shared instance reads and writes ints and longs in one private preferences file, looked
 * up through AppContext on every call, so AppContext.init must run before first use.
 */
package com.android.core.stormui.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.transsion.core.AppContext;

/**
 * The ad layer's kept counters and times, in the preferences file "stormui" of the context
 * AppContext holds.
 */
public class PrefsStore {

    private static final PrefsStore INSTANCE = new PrefsStore();

    public static PrefsStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("stormui", Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new value.
        prefs().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}

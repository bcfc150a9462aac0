/*
 * Wraps one SharedPreferences file per name, opened in private mode through the app context. Every
 * write takes a fresh editor and calls apply(), so it returns before the disk write finishes. The
 * named getters and putters forward to the overloaded get and put, so both call styles read and
 * write the same keys.
 */
package com.transsion.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.transsion.core.AppContext;

/**
 * SharedPreferences file by name, in two call styles over one store: put/get overloaded by type,
 * or putString/getString/getLong. Numbers are kept as long, so an int passed to put widens and
 * reads back with get(key, long) or getLong.
 */
public class SpUtils {

    private final SharedPreferences preferences;

    private SpUtils(String name) {
        preferences = AppContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Each call opens the file again and returns a new wrapper, because this class keeps no
     * instance of its own.
     */
    public static SpUtils getInstance(String name) {
        return new SpUtils(name);
    }

    public void put(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public long get(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public String get(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public String getString(String key, String defValue) {
        return get(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return get(key, defValue);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}

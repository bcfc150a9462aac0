/*
 * Compares the installed version code with the one last stored in PrefsStore under a per-caller
 * key, and overwrites the stored one on each call.
 */
package com.android.core.stormui.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.transsion.core.AppContext;

/**
 * Tells whether the app was updated since a caller last asked under its key.
 */
public class AppChangeChecker {

    /**
     * True when the installed version code is the one recorded under key; the installed one is
     * recorded either way, so the first call after an install or update is false.
     */
    public static boolean isUnchanged(String key) {
        Context context = AppContext.getContext();
        long installed;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Nothing is recorded on this path, so the next call still sees the old value.
            return false;
        }
        String prefKey = key + "_app_version";
        // A value of -1 stands for never recorded. For example, stored 41 with 42 installed gives
        // false and stores 42, so the next call gives true.
        long seen = PrefsStore.getInstance().getLong(prefKey, -1L);
        PrefsStore.getInstance().putLong(prefKey, installed);
        return seen == installed;
    }
}

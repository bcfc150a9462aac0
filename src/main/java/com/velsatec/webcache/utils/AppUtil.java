/*
 * Answers two questions through the application's package manager: whether a package is installed,
 * and whether some activity can handle an intent.
 */
package com.velsatec.webcache.utils;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.transsion.core.AppContext;

/**
 * Package checks through the application context.
 */
public class AppUtil {

    public static boolean isAppInstalled(String packageName) {
        try {
            AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // getPackageInfo throws this for a package the package manager does not know, which is
            // read as not installed.
            return false;
        }
    }

    public static boolean isIntentResolvable(Intent intent) {
        // resolveActivity gives null when no activity matches the intent.
        return intent.resolveActivity(AppContext.getContext().getPackageManager()) != null;
    }
}

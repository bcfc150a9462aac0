/*
 * Gives the app name and package name from the AppContext context, with the package name passed on
 * to AppInfoUtil.
 */
package com.transsion.core.util;

import android.content.Context;

import com.transsion.core.AppContext;

public class AppUtil {

    /**
     * The application's label as the launcher shows it.
     */
    public static String getAppName() {
        Context context = AppContext.getContext();
        // loadLabel falls back to the package name when no label is set.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getPackageName() {
        return AppInfoUtil.getPackageName();
    }
}

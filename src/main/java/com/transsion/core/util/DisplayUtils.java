/*
 * Each call reads the current resources' display metrics or configuration through AppContext, so
 * width and height follow the orientation at call time rather than a value captured once.
 */
package com.transsion.core.util;

import android.util.DisplayMetrics;

import com.transsion.core.AppContext;

/**
 * Screen figures of the app's current configuration.
 */
public class DisplayUtils {

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getDensityDpi() {
        // For example, 480 on an xxhdpi screen.
        return metrics().densityDpi;
    }

    /**
     * Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2).
     */
    public static int getOrientation() {
        return AppContext.getContext().getResources().getConfiguration().orientation;
    }

    private static DisplayMetrics metrics() {
        return AppContext.getContext().getResources().getDisplayMetrics();
    }
}

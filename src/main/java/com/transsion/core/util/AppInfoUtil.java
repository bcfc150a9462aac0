/*
 * Returns the package name of the context AppContext holds.
 */
package com.transsion.core.util;

import com.transsion.core.AppContext;

public class AppInfoUtil {

    public static String getPackageName() {
        return AppContext.getContext().getPackageName();
    }
}

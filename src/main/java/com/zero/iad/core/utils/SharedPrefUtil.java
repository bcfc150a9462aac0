/*
 * Gives every SDK class the same SpUtils store under one fixed name.
 */
package com.zero.iad.core.utils;

import com.transsion.core.util.SpUtils;

public class SharedPrefUtil {

    public static SpUtils getSharedPreferences() {
        return SpUtils.getInstance("ZERO_AD_SDK_SP_NAME");
    }

}

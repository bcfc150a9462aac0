/*
 * Builds three broadcast action names by appending fixed suffixes to the app package name; all
 * three stay null until init is called.
 */
package com.zero.iad.core.constants;

import com.transsion.core.util.AppInfoUtil;

public class BroadcastActions {
    public static String interstitialAdAction;
    public static String interstitialError;
    public static String interstitialShow;

    public static void init() {
        interstitialAdAction = AppInfoUtil.getPackageName() + ".interstitialad_action";
        interstitialShow = AppInfoUtil.getPackageName() + ".intersad_show";
        interstitialError = AppInfoUtil.getPackageName() + ".intersad_error";
    }
}

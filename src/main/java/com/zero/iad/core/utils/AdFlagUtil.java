/*
 * Translates outside status values into SDK values. One method remaps the NetworkUtils network
 * code to the SDK's network-type numbers. The other turns the stored "ad_flag" preference into an
 * optional error.
 */
package com.zero.iad.core.utils;

import com.transsion.core.util.NetworkUtils;
import com.zero.iad.core.bean.TAdError;

public class AdFlagUtil {


    public static int getNetworkType() {

        int networkType = 0;
        // Each listed code maps to a fixed SDK number, for example 2 becomes 5 and -101 becomes 2;
        // any unlisted code, such as 99, becomes 0.
        switch (NetworkUtils.getNetworkType()) {
            case 1:
                networkType = 4;
                break;
            case 2:
                networkType = 5;
                break;
            case 3:
                networkType = 6;
                break;
            case -101:
                networkType = 2;
                break;
            default:
                networkType = 0;
                break;
        }
        return networkType;
    }

    public static TAdError getAdMediaError() {
        TAdError error = null;
        // A missing key reads as 1, so only a stored 2 yields ADMEDIA_NO_FILL; every other value
        // returns null.
        long ad_flag = SharedPrefUtil.getSharedPreferences().getLong("ad_flag", 1);
        if (ad_flag == 2L) {
            error = TAdError.ADMEDIA_NO_FILL;
        }
        return error;
    }
}

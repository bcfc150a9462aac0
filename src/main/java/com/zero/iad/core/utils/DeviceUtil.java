/*
 * Static helpers that read the device identity and the default locale each time they are called;
 * nothing is cached, so a locale change shows up on the next call.
 */
package com.zero.iad.core.utils;

import android.text.TextUtils;

import com.transsion.core.device.DeviceInfo;
import com.transsion.core.util.HashUtil;

import java.util.Locale;

/**
 * Device facts the ad request carries beside DeviceInfo's.
 */
public class DeviceUtil {

    /** MD5 of the IMEI, or "" when there is none. */
    public static String getDeviceIdMd5() {
        String imei = DeviceInfo.getImei();
        // TextUtils.isEmpty treats null and "" alike, so a missing IMEI gives "" rather than a
        // hash.
        return TextUtils.isEmpty(imei) ? "" : HashUtil.hash(imei, "MD5");
    }

    /** The language code, e.g. "en". */
    public static String getLocale() {
        return Locale.getDefault().getLanguage();
    }

    /** The whole locale as a language tag, e.g. "en-US". */
    public static String getLocaleTag() {
        return Locale.getDefault().toLanguageTag();
    }
}

/*
 * Caches the WebView default user agent in a static field, filled on first use. Callers get it
 * only when it does not look like a desktop or Dalvik agent, and an empty string otherwise. Errors
 * are logged rather than thrown.
 */
package com.zero.iad.core.utils;

import android.text.TextUtils;
import android.webkit.WebSettings;

import com.transsion.core.AppContext;

public class UserAgentUtil {

    private static String ua = "";

    public static void init() {
        try {
            // The lookup runs only while the cache is empty, so after one successful call ua stays
            // fixed for the life of the process.
            if (TextUtils.isEmpty(ua)) {
                // If this throws, ua stays empty and the next getUserAgent call retries.
                ua = WebSettings.getDefaultUserAgent(AppContext.getContext());
                AdLogger.getInstance().debug("UserAgentUtil", "ua:=" + ua);
            }
        } catch (Exception e) {
            AdLogger.getInstance().error("UserAgentUtil", "init is error , error infor is :=" + e.getMessage());
        }
    }

    public static String getUserAgent() {
        String r_ua = "";
        try {
            boolean isenabled = UserAgentUtil.checkAgent();
            if (isenabled) {
                AdLogger.getInstance().debug("UserAgentUtil", "call getUserAgent to get ua ,ua :=" + ua);
                r_ua = ua;
            } else {
                AdLogger.getInstance().debug("UserAgentUtil", "ua is empty");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdLogger.getInstance().error("UserAgentUtil", "UserAgentUtil getUserAgent is error , error infor is :=" + e.getMessage());
        }
        return r_ua;
    }

    private static boolean checkAgent() {
        boolean check = false;
        try {
            if (TextUtils.isEmpty(ua)) {
                init();
            }
            // An agent that contains any of the three markers is rejected, so one containing
            // "Dalvik" makes getUserAgent return "". An empty ua left by a failed init matches
            // none of them and passes, which still yields "".
            if (ua.contains("windows NT")) {
                check = false;
            } else if (ua.contains("Macintosh")) {
                check = false;
            } else if (ua.contains("Dalvik")) {
                check = false;
            } else {
                check = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdLogger.getInstance().error("UserAgentUtil", "checkAgent is error , error msg is :=" + e.getMessage());
        }
        return check;
    }
}

/*
 * Gathers device and app details, several of them cached in the shared preference store. getAdId,
 * getImei and getAndroidId each run a check method first. The check either finds the key already
 * stored or tries to obtain and store it. The getter then returns the stored value, or an empty
 * string when the check fails. The advertising ID is fetched on a background thread, so the first
 * call returns empty and a later call can find it stored. The remaining methods read package,
 * version, build, screen and clock details directly, with no caching.
 */
package com.transsion.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 设备信息获取类
 */
public class DeviceInfo {

    public static String getAdId(Context ctx) {
        if (checkAdId(ctx)) {
            return PrefsStore.getString(ctx, "GADID", "");
        } else {
            return "";
        }
    }

    public static String getImei(Context ctx) {
        if (checkImei(ctx)) {
            return PrefsStore.getString(ctx, "IMEI", "");
        } else {
            return "";
        }
    }

    public static String getAndroidId(Context ctx) {
        if (checkAndroidId(ctx)) {
            return PrefsStore.getString(ctx, "ANDROIDID", "");
        } else {
            return "";
        }
    }

    private static boolean checkAdId(final Context context) {
        // A stored key counts as present even when its value is an empty string, so the lookup
        // below runs only until a first value is written.
        if (PrefsStore.getString(context, "GADID", null) != null) {
            return true;
        }
        // The lookup runs off the caller's thread and this method returns false at once, so the
        // caller gets an empty result this time. Each call made before the thread stores a value
        // starts another thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdIdProvider.AdIdInfo adIdInfo = AdIdProvider.getAdIdInfo(context);
                    // Any exception from the lookup is printed and leaves the key unset.
                    PrefsStore.putString(context, "GADID", adIdInfo.getAdId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        return false;
    }

    private static boolean checkImei(Context context) {
        Process process = null;
        try {
            if (PrefsStore.getString(context, "IMEI", null) != null) {
                return true;
            }
            String imei = null;
            // Lists every system property by running the getprop command, then scans its output
            // line by line.
            process = Runtime.getRuntime().exec("getprop");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // A sim1 entry is stored whenever it is found and overwrites any sim2 value. A
                // sim2 entry is stored only while no IMEI key exists yet, so sim1 wins whatever
                // the output order.
                if (line.contains("prop.sim1.imei")) {
                    imei = parseProp(line);
                    if (!TextUtils.isEmpty(imei)) {
                        PrefsStore.putString(context, "IMEI", imei);
                    }
                    continue;
                }

                if (line.contains("prop.sim2.imei") && PrefsStore.getString(context, "IMEI", null) == null) {
                    imei = parseProp(line);
                    if (!TextUtils.isEmpty(imei)) {
                        PrefsStore.putString(context, "IMEI", imei);
                    }
                }
            }
            // imei holds the last parsed value, so true means some matching line was parsed, even
            // if it gave an empty string and nothing was stored.
            if (imei != null) {
                return true;
            }
        } catch (Exception e) {
        } finally {
            // Ends getprop if it still runs, and closes its streams.
            if (process != null) {
                process.destroy();
            }
        }
        return false;

    }

    private static String parseProp(String imeiLine) {
        String imei = null;
        if (imeiLine != null) {
            // Takes the text between the first [ after the colon and the next ]. For example,
            // [prop.sim1.imei]: [123] yields 123. A line without the expected brackets can throw
            // StringIndexOutOfBoundsException, which the caller's catch absorbs.
            int startPos = imeiLine.indexOf("[", imeiLine.indexOf(":"));
            imei = imeiLine.substring(startPos + 1, imeiLine.indexOf("]", startPos));
        }
        return imei;
    }

    private static boolean checkAndroidId(Context context) {
        try {
            if (PrefsStore.getString(context, "ANDROIDID", null) != null) {
                return true;
            }
            // The value read is written back before the null check, and the method reports success
            // only for a non-null value.
            String androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            PrefsStore.putString(context, "ANDROIDID", androidId);
            if (androidId != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getPackageName(Context ctx) {
        return ctx.getPackageName();
    }

    /**
     * Returns null when the package lookup fails.
     */
    public static String getAppVersion(Context context) {
        String appVersionName = null;
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersionName;
    }

    /**
     * Joins brand, model, build display id, OS release and screen size with slashes, as in
     * Brand/Model/BuildId/13/1080x2400. A missing field is left empty, so the result always holds
     * exactly four slashes.
     */
    public static String getUserAgent(Context ctx) {
        StringBuffer sb = new StringBuffer();
        String osVersion = android.os.Build.VERSION.RELEASE;
        String model = android.os.Build.MODEL;
        String brand = android.os.Build.BRAND;
        String buildId = android.os.Build.DISPLAY;
        String screenSize = getScreenSize(ctx);
        if (brand != null && brand.length() > 0) {
            sb.append(brand);
        }
        sb.append("/");
        if (model != null && model.length() > 0) {
            sb.append(model);
        }
        sb.append("/");
        if (buildId != null && buildId.length() > 0) {
            sb.append(buildId);
        }
        sb.append("/");

        if (osVersion != null && osVersion.length() > 0) {
            sb.append(osVersion);
        }
        sb.append("/");
        if (screenSize != null && screenSize.length() > 0) {
            sb.append(screenSize);
        }
        return sb.toString();
    }

    static String getScreenSize(Context ctx) {
        String screenSize = "";
        try {
            DisplayMetrics dm = new DisplayMetrics();
            // Any failure, such as a context without a window service, is swallowed and gives an
            // empty size.
            Display display = ((WindowManager) ctx.getSystemService("window")).getDefaultDisplay();
            display.getMetrics(dm);
            screenSize = dm.widthPixels + "x" + dm.heightPixels;
        } catch (Throwable e) {
        }
        return screenSize;
    }

    public static String getDateTime() {
        final Date datenow = new Date();
        // Builds a new formatter on every call, which uses the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(datenow);
    }

    public static boolean isPad(Context context) {
        // Large and extra-large screen size classes both count as a pad, because the masked size
        // value is compared with SCREENLAYOUT_SIZE_LARGE using >=.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)>= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

}

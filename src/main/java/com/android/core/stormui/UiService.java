/*
 * Long-running service that decides, on each start command, whether to show an ad and dispatches
 * the show through AdShowController. onCreate initializes the ad library and registers a receiver
 * so a close broadcast can stop the current show. onStartCommand either shows a fallback ad with
 * no checks, or applies a minimum interval and a show cap kept in PrefsStore before calling
 * showStyledAd. showStyledAd's callback reports show, click, dismiss and failure as broadcasts.
 * adSource and adController are shared across start commands, so every later dispatch uses the
 * source of the latest command.
 */
package com.android.core.stormui;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;

import com.android.core.stormui.data.AdStyle;
import com.android.core.stormui.data.IntentData;
import com.android.core.stormui.data.StatusInfo;
import com.android.core.stormui.impl.AdDialogCallback;
import com.android.core.stormui.log.CS;
import com.android.core.stormui.report.StormxHttp;
import com.android.core.stormui.utils.AdShowController;
import com.android.core.stormui.utils.AppChangeChecker;
import com.android.core.stormui.utils.NetworkChecker;
import com.android.core.stormui.utils.PrefsStore;
import com.transsion.core.AppContext;
import com.transsion.core.util.ToastUtils;
import com.zero.iad.core.config.TAdManager;

public class UiService extends Service {

    /**
     * Registered in onCreate and unregistered in onDestroy. This pairing must be kept, because
     * unregisterReceiver throws for a receiver that is not registered.
     */
    private BroadcastReceiver closeReceiver;
    /**
     * Overwritten by every start command and read in dispatchShowAd.
     */
    private String adSource;
    /**
     * stopAdShow sets this to null, and dispatchShowAd recreates it when needed.
     */
    private AdShowController adController;

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        // initialize advertisement request tool class.
        TAdManager.init(new TAdManager.AdConfigBuilder()
                .setAppId("YOUR_TAD_APP_ID")
                .setDebug(CS.isDebug()).build());

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.action.STORM_AD_CLOSE");
        filter.addAction("com.android.action.STORM_DEBUG_LOG");
        closeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();
                // A close broadcast ends the current show and drops the controller.
                if ("com.android.action.STORM_AD_CLOSE".equals(action)) {
                    stopAdShow();
                }
            }
        };
        registerReceiver(closeReceiver, filter);
        adController = new AdShowController();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CS.Log().d("IStorm", "UiService onStartCommand..." + intent);
        try {
            if (intent != null) {
                String styleType = intent.getStringExtra("styleType");
                String slotId = intent.getStringExtra("slotId");
                String pkgName = intent.getStringExtra("pkgName");
                int pushId = intent.getIntExtra("pushId", 0);
                String activityName = intent.getStringExtra("activityName");
                adSource = intent.getStringExtra("adSource");
                // custom equal to "1" selects the fallback path, which skips the interval and
                // count checks. Among the shown code, only UiActivity's deep links set custom.
                boolean isFallbak = "1".equals(intent.getStringExtra("custom"));
                CS.Log().d("IStorm", "UiService adSource..." + adSource);
                if (isFallbak) {
                    showFallbackAd(styleType, slotId);
                } else {
                    int showType = AdStyle.ActivityShowType;
                    // A window display is chosen only for adSource "2" (the AD_TYPE_SELF value)
                    // while a network is available. Otherwise the ad shows as an activity.
                    if ("2".equals(adSource) && NetworkChecker.isAvailable(UiService.this)) {
                        showType = AdStyle.WindowShowType;
                    }

                    CS.Log().d("IStorm", "onStartCommand: showType->" + showType);
                    AdStyle style = (AdStyle) intent.getSerializableExtra("styleData");
                    int intent_adShowCount = intent.getIntExtra("adShowCount", 30);
                    // A zero or negative cap is replaced by 30, so the extra cannot turn the cap
                    // off.
                    if (intent_adShowCount <= 0) {
                        intent_adShowCount = 30;
                    }
                    int intent_adIntervalTime = intent.getIntExtra("adIntervalTime", 30);
                    // Converts minutes to ms after subtracting 3. The default of 30 gives 27
                    // minutes, or 1,620,000 ms. A value of 3 or less gives a zero or negative
                    // interval, so the time check effectively always passes.
                    long interval_time = (intent_adIntervalTime - 3) * 60 * 1000L;
                    long show_time = PrefsStore.getInstance().getLong("stormui_ad_show_interval_time", 0L);
                    // Only the show count is reset when the package check fails; the last-show
                    // timestamp is kept.
                    if (!AppChangeChecker.isUnchanged(getPackageName())) {
                        PrefsStore.getInstance().putInt("stormui_ad_max_show_count", 0);
                    }
                    // TEST_MODE bypasses both checks. Math.abs means a stored time in the future
                    // is also judged by its distance from now.
                    if (CS.TEST_MODE || (Math.abs(System.currentTimeMillis() - show_time) > interval_time)) {
                        if (CS.TEST_MODE
                                || PrefsStore.getInstance().getInt("stormui_ad_max_show_count", 0) < intent_adShowCount) {
                            showStyledAd(style, showType, styleType, slotId, pkgName, activityName, pushId);
                        } else {
                            CS.Log().d("IStorm", "UiService ad show max time is error...");
                        }
                    } else {
                        CS.Log().d("IStorm", "UiService ad show interval time is error...");
                    }
                }
                // Runs after every non-null start command, whether or not an ad was shown.
                StormxHttp.getStormxHttp().report();
            }
        } catch (Exception e) {
            // Exceptions are swallowed, so a bad extra, such as a styleData that is not an
            // AdStyle, cannot crash the service.
            e.printStackTrace();
        }

        // With START_STICKY the system may recreate the service with a null intent, which the null
        // check above skips.
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        CS.Log().d("IStorm", "onBind...");
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(closeReceiver);
    }

    /**
     * 开始下载的数据上报
     *
     * @param url 下载链接
     */
    private void reportStatus(StatusInfo statusInfo, String url) {
        try {
            if (!CS.TEST_MODE) {
                Uri uri = IntentData.STATUS_URI;
                ContentValues values = new ContentValues();
                values.put("activityName", statusInfo.getActivityName());
                values.put("pushId", statusInfo.getPushId());
                values.put("slotId", statusInfo.getSlotId());
                values.put("eventType", statusInfo.getEventType());
                values.put("pkgName", statusInfo.getPackageName());
                values.put("statusCode", statusInfo.getStatusCode());
                values.put("time", statusInfo.getTime());
                values.put("downloadUrl", url);
                Intent intent = new Intent();
                intent.setAction("com.android.action.STORM_AD_REPORT_SUCCESS");
                intent.putExtra("stormIntentType", "intentTypeClick");
                intent.putExtra("stormContentValues", values);
                sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The only place where the show count and the last-show time advance, so the limits in
     * onStartCommand count only shows reported through onShow.
     */
    private void reportAdSuccess(String pkgName) {
        if (!CS.TEST_MODE) {
            int show_count = PrefsStore.getInstance().getInt("stormui_ad_max_show_count", 0);
            show_count++;
            PrefsStore.getInstance().putInt("stormui_ad_max_show_count", show_count);
            PrefsStore.getInstance().putLong("stormui_ad_show_interval_time", System.currentTimeMillis());
            Intent intent = new Intent();
            intent.setAction("com.android.action.STORM_AD_REPORT_SUCCESS");
            intent.putExtra("stormIntentType", "intentTypeAdSuccess");
            intent.putExtra("pkgName", pkgName);
            sendBroadcast(intent);
        }
    }

    /**
     * Every report shares one broadcast action; receivers tell them apart by stormIntentType.
     */
    private void reportEvent(ContentValues values) {
        try {
            if (!CS.TEST_MODE) {
                Intent intent = new Intent();
                intent.setAction("com.android.action.STORM_AD_REPORT_SUCCESS");
                intent.putExtra("stormIntentType", "intentTypeEvent");
                intent.putExtra("stormContentValues", values);
                sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Passes a null style and a no-op callback, so fallback shows are neither reported nor counted
     * toward the cap.
     */
    private void showFallbackAd(String styleType, String slotId) {
        dispatchShowAd(null, this, AdStyle.ActivityShowType, styleType, slotId, new AdDialogCallback() {

            @Override
            public void onShow() {
            }

            @Override
            public void onMessage(String downloadUrl) {
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onCode(int code) {
            }
        });
    }

    private void showStyledAd(AdStyle style, int showType, String styleType,
                              String slotId, String pkgName,
                              String activityName, int pushId) {

        final StatusInfo statusInfo = new StatusInfo();
        statusInfo.setPackageName(pkgName);
        statusInfo.setActivityName(activityName);
        statusInfo.setPushId(pushId);
        statusInfo.setSlotId(slotId);
        statusInfo.setTime(System.currentTimeMillis());
        statusInfo.setEventType(StormCode.ReportType.AD.toString());


        // One ContentValues is shared by all callbacks. It is sent first with type "5" and code
        // 1000. Later callbacks overwrite the type with "6", and dismiss or failure also overwrite
        // the code, so each report carries whatever earlier callbacks left in it.
        final ContentValues values = new ContentValues();
        values.put("pkg", pkgName);
        values.put("id", pushId);
        values.put("type", "5");
        values.put("code", 1000);
        values.put("slotId", slotId);
        reportEvent(values);

        dispatchShowAd(style, this, showType, styleType, slotId, new AdDialogCallback() {

            @Override
            public void onShow() {
                CS.Log().d("IStorm", "onAdShowSuccess......");
                reportAdSuccess(pkgName);
                values.put("type", "6");
                reportEvent(values);
            }

            @Override
            public void onMessage(String url) {
                ToastUtils.showToast("start download...");
                // Reuses statusInfo, switching its event type to download and refreshing its time
                // before the status report.
                statusInfo.setEventType(StormCode.ReportType.DOWNLOAD.toString());
                statusInfo.setStatusCode(StormCode.AD_DOWNLOAD_STRAT);
                statusInfo.setTime(System.currentTimeMillis());
                reportStatus(statusInfo, url);
            }

            @Override
            public void onDismiss() {
                values.put("type", "6");
                values.put("code", StormCode.AD_CLOSED);
                reportEvent(values);
            }

            @Override
            public void onCode(int code) {
                CS.Log().d("IStorm", "onAdShowFailed......" + code);
                values.put("type", "6");
                values.put("code", code);
                reportEvent(values);
            }
        });
    }


    /**
     * 展示广告
     *
     * @param adDialogCallback 展示结果回调
     */
    private void dispatchShowAd(AdStyle style, Context context, int showType, String styleType,
                                String slotId, AdDialogCallback adDialogCallback) {
        // Recreates the controller after stopAdShow has cleared it.
        if (adController == null) {
            adController = new AdShowController();
        }
        adController.show(adSource, style, context, showType, styleType, slotId, adDialogCallback);
    }

    /**
     * Stop show ad.
     */
    public void stopAdShow() {
        // The null check makes repeated close broadcasts harmless.
        if (adController != null) {
            CS.Log().d("IStorm", "stopAdShow...");
            adController.stop();
            adController = null;
        }
    }
}

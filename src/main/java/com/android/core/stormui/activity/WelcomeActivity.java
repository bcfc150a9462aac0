/*
 * Shows a full-screen splash ad whose placement, display time, request timeout and size come from
 * the launching intent, and reports the ad's outcome to the callback that AdManager holds.
 * onCreate inflates the layout, hides the system bars and reads the extras, then either starts
 * showSplashAd or finishes at once. showSplashAd configures the TAdEntireView, attaches a request
 * whose listener forwards show, dismiss and error codes to that callback, and starts loading.
 * Skip, click, close, error and timeout each finish the activity, and onDestroy then destroys the
 * view.
 */
package com.android.core.stormui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.android.core.stormui.AppResources;
import com.android.core.stormui.StormCode;
import com.android.core.stormui.impl.AdDialogCallback;
import com.android.core.stormui.utils.AdManager;
import com.transsion.core.util.DisplayUtils;
import com.zero.iad.core.ad.TAdEntireView;
import com.zero.iad.core.ad.request.TAdRequest;
import com.zero.iad.core.bean.TAdError;
import com.zero.iad.core.impl.TAdListener;

/**
 * 开屏
 */
public class WelcomeActivity extends Activity {

    private TAdEntireView entireView;
    /**
     * The initial value is always replaced in onCreate by the "placementId" extra, which is null
     * when that extra is absent.
     */
    private String placementId = "YOUR_PLACEMENT_ID";
    private int adWidth;
    private int adHeight;
    /**
     * Defaults to 5 when the "TAdEntireView.showTime" extra is absent, and is passed to
     * setShowSecondsTime.
     */
    private int showSeconds;
    /**
     * Defaults to 8000 when the extra is absent, and is passed to setScheduleTime on the request.
     */
    private int requestTimeout;
    /**
     * Read once in onCreate, so every later ad event reports to this same instance even if
     * AdManager's callback changes afterwards.
     */
    private AdDialogCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.activity_welcome);

        entireView = findViewById(AppResources.Id.entire);

        // The navigation and status bar color setters exist only from API 21, and color 0 makes
        // both bars fully transparent.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setNavigationBarColor(0);
            getWindow().setStatusBarColor(0);
        }
        Intent intent = getIntent();
        placementId = intent.getStringExtra("placementId");
        showSeconds = intent.getIntExtra("TAdEntireView.showTime", 5);
        requestTimeout = intent.getIntExtra("TAdEntireView.requestTimeOut", 8000);
        // The size defaults to the full screen from DisplayUtils, so a launch with neither extra
        // asks for a screen-sized ad.
        adWidth = intent.getIntExtra("adw", DisplayUtils.getScreenWidth());
        adHeight = intent.getIntExtra("adh", DisplayUtils.getScreenHeight());
        callback = AdManager.getInstance().getCallback();

        // -1 marks a missing extra, and the check below treats it as a mismatch.
        int listenerId = intent.getIntExtra("listener_id", -1);

        // The ad shows only when the intent carries the hash of the callback AdManager holds now.
        // A launch with any other id, with no id, or while AdManager holds no callback, finishes at
        // once.
        if (listenerId != -1 && callback != null && listenerId == callback.hashCode()) {
            showSplashAd();
        } else {
            finish();
        }

    }

    /**
     * 展示开屏广告
     */
    private void showSplashAd() {
        entireView.setPlacementId(placementId);
        entireView.setShowSecondsTime(showSeconds);
        entireView.setAdWandAdH(adWidth, adHeight);
        //用户点击跳过广告监听器
        entireView.setOnSkipListener(new TAdEntireView.OnSkipListener() {
            @Override
            public void onClick() {//可以做一些自定义操作，例如打点等
                if (callback != null) {
                    callback.onDismiss();

                }
                WelcomeActivity.this.finish();

            }
        });

        TAdRequest request = new TAdRequest.TAdRequestBuild().setListener(new TAdListener() {
            @Override
            public void onError(TAdError error) {//广告请求失败

                if (callback != null) {
                    callback.onCode(StormCode.formatCode(error));

                }
                finish();
            }

            // Loading alone neither reports nor finishes; the callback first hears of the ad in
            // onAdShow.
            @Override
            public void onAdLoaded() {//广告加载完毕

            }

            // A click finishes the activity without calling onDismiss on the callback, unlike skip
            // and close.
            @Override
            public void onAdClicked() {//点击后销毁该广告
                finish();

            }

            @Override
            public void onAdShow() {//开屏广告开始展示
                if (callback != null) {
                    callback.onShow();

                }
            }

            // A timeout reports the fixed AD_TIME_OUT code instead of a code formatted from an
            // error.
            @Override
            public void onTimeOut() {//广告请求超时
                if (callback != null) {
                    callback.onCode(StormCode.AD_TIME_OUT);

                }
                finish();
            }

            @Override
            public void onAdClosed() {//用户点击跳过或者广告展示结束
                if (callback != null) {
                    callback.onDismiss();

                }
                finish();
            }
        }).setScheduleTime(requestTimeout).build();

        // The request must be attached before loadAd, since the load uses its listener and
        // schedule time.
        entireView.setAdRequest(request);
        entireView.loadAd();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field after destroy means a second onDestroy call cannot destroy the view
        // twice.
        if (entireView != null) {
            entireView.destroy();
            entireView = null;
        }

    }
}

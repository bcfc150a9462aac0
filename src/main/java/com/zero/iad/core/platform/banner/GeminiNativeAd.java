/*
 * Turns a bound self-served AdItem into a TAdNativeInfo for the host to render, then handles
 * impressions and clicks on the host's views. loadAd converts the item and rejects it when the
 * title or description contains a sensitive word. registerView must receive the info made from the
 * same item, matched by cId. It reports impression trackers, fires onAdShow and tags each view
 * with the item so the click and touch listeners can read it. Clicks open the landing page and
 * report click trackers with the last touch-down position, at most once per two seconds;
 * unregisterView detaches the listeners.
 */
package com.zero.iad.core.platform.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.zero.iad.core.bean.AdItem;
import com.zero.iad.core.bean.TAdError;
import com.zero.iad.core.bean.TAdNativeInfo;
import com.zero.iad.core.config.MediaConfigControl;
import com.zero.iad.core.constants.AdSource;
import com.zero.iad.core.http.request.AdTracker;
import com.zero.iad.core.impl.Intercept;
import com.zero.iad.core.impl.InterceptHandler;
import com.zero.iad.core.impl.NativeAd2;
import com.zero.iad.core.impl.TAdListener;
import com.zero.iad.core.utils.AdLogger;
import com.zero.iad.core.utils.PlatformUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Gemini原生廣告模塊
 */
public class GeminiNativeAd implements NativeAd2, InterceptHandler {

    private static final String TAG = "AdNativeGemini";

    /**
     * Single-item native ad. The item is bound through bindAdItem, and registerView attaches
     * click handling to the given views.
     */
    private AdItem adItem;
    private String placementId;
    /**
     * Holds the views whose listeners this ad set, so untrackViews can clear them. Each
     * registerView call appends to it, and only unregisterView empties it.
     */
    private List<View> trackedViews = null;
    private TAdListener adListener;
    /**
     * One click listener and one touch listener are shared by all views of a registerView call,
     * and both are recreated on each call.
     */
    private NativeClickListener clickListener;
    private NativeTouchListener touchListener;

    /**
     * Time of the last accepted click in epoch milliseconds. It starts at 0, so the first click
     * always passes the two-second gap.
     */
    private long lastClickTime;
    /**
     * Raw screen coordinates of the latest ACTION_DOWN on any tracked view, sent with click
     * reports; both stay -1 until a touch is seen.
     */
    private float downX = -1f;
    private float downY = -1f;

    private Intercept intercept;

    public GeminiNativeAd() {
        this.trackedViews = new ArrayList<>();
    }

    @Override
    public boolean isPlatformAvailable() {
        return true;
    }

    @Override
    public void loadAd() {
        if (adItem != null) {
            // A null conversion result is reported as NO_AD, the same as a missing item.
            TAdNativeInfo adNativeInfo = PlatformUtil.toNativeInfo(adItem);
            if (adNativeInfo != null) {
                // A sensitive word in either field blocks the whole ad with SENSITIVE_ERROR
                // instead of onAdLoaded.
                if (MediaConfigControl.containsSensitiveWord(adNativeInfo.getTitle())
                        || MediaConfigControl.containsSensitiveWord(adNativeInfo.getDescription())) {
                    if (adListener != null) {
                        adListener.onError(TAdError.SENSITIVE_ERROR);
                    }
                } else {
                    if (adListener != null) {
                        adListener.onAdLoaded(adNativeInfo);
                    }
                }
            } else {
                if (adListener != null) {
                    adListener.onError(TAdError.NO_AD);
                }
            }
        } else {
            if (adListener != null) {
                adListener.onError(TAdError.NO_AD);
            }
        }
    }

    @Override
    public void registerView(View parent, List<View> views, TAdNativeInfo adNativeInfo) {
        // The cId comparison ties the info to the currently bound item. A mismatch or any null cId
        // makes the call do nothing: no impression, no onAdShow, no listeners.
        if (adNativeInfo != null && adNativeInfo.getcId() != null
                && adItem != null && adItem.getcId() != null
                && adNativeInfo.getcId().equals(adItem.getcId())) {
            // 曝光监测
            if (adItem != null) {
                if (adItem.getImptrackers() != null) {
                    // Impressions are reported when views are registered, not when loadAd
                    // succeeds.
                    AdTracker.reportImpressions("", adItem.getImptrackers(), adItem.getCacheNum());
                }
            }
            if (adListener != null) {
                adListener.onAdShow();
            }

            touchListener = new NativeTouchListener();
            clickListener = new NativeClickListener();

            if (views != null) {
                for (View view : views) {
                    // The tag carries the item to the click listener, which reads it back with
                    // getTag and ignores untagged views.
                    view.setTag(adItem);
                    trackView(view);
                }
            }
        }
    }

    @Override
    public void unregisterView() {
        untrackViews();
    }

    /**
     * 追踪記錄
     */
    private void trackView(View view) {
        // Recreates the list if it is null, although the constructor already makes one.
        if (trackedViews == null) {
            trackedViews = new ArrayList<>();
        }
        trackedViews.add(view);
        // The touch listener returns false, so it only records coordinates and the same gesture
        // still reaches onClick.
        view.setOnTouchListener(touchListener);
        view.setOnClickListener(clickListener);
    }

    /**
     * @brief 清除已追踪的视图
     */
    private void untrackViews() {
        if (trackedViews != null) {
            for (View view : trackedViews) {
                view.setOnClickListener(null);
                view.setOnTouchListener(null);
            }
            // Cleared after detaching, so a later registerView starts from an empty list.
            trackedViews.clear();
        }
    }

    @Override
    public boolean bindAdItem(AdItem adItem) {
        this.adItem = adItem;
        // The item is stored even when its source is not AD_SELF; only the return value reports
        // the rejection.
        return (adItem != null && adItem.getAdSource() == AdSource.AD_SELF);
    }

    @Override
    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public void setAdListener(TAdListener listener) {
        this.adListener = listener;
    }

    @Override
    public void destroy() {
        if (adListener != null) {
            adListener = null;
        }
        if (adItem != null) {
            adItem = null;
        }
        intercept = null;
        AdLogger.getInstance().debug(TAG, "destroy");
    }

    @Override
    public void setIntercept(Intercept intercept) {
        this.intercept = intercept;
    }

    /**
     * Deeplink first with the landing URL passed along, else the landing URL alone, else nothing.
     * A webview value of 1 sets onlyUseBrowser.
     */
    private void openLandingPage(Context context, AdItem adItem) {
        if (adItem != null && context != null) {
            if (!TextUtils.isEmpty(adItem.getDeeplink())) {
                boolean onlyUseBrowser = adItem.getWebview() == 1;
                PlatformUtil.openUrl(context, adItem.getDeeplink(), adItem.getLanding_url(), 0,
                        intercept, onlyUseBrowser);
            } else if (!TextUtils.isEmpty(adItem.getLanding_url())) {
                boolean onlyUseBrowser = adItem.getWebview() == 1;
                PlatformUtil.openLandingUrl(context, adItem.getLanding_url(), intercept, onlyUseBrowser);
            }
        }
    }

    private class NativeTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN is recorded, so the reported click position is where the press
            // started.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    break;
            }
            return false;
        }
    }

    private class NativeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The item is read from the view tag rather than the field, so each view opens the
            // item it was tagged with.
            AdItem adItem = (AdItem) v.getTag();
            if (adItem != null) {
                // Example: after an accepted click at 10000 ms, a click at 11500 is ignored with
                // no callback, and one at 12001 passes.
                long currentTime = System.currentTimeMillis();
                if ((currentTime - lastClickTime) > 2000) { //判断间隔大于2秒才触发点击
                    try {
                        openLandingPage(v.getContext(), adItem);

                        if (adItem.getClkUrlsList() != null) {
                            // The click URLs come from the tagged item, while the cache number
                            // comes from the bound field.
                            AdTracker.reportClicks("", adItem.getClkUrlsList(), GeminiNativeAd.this.adItem.getCacheNum(), downX, downY);
                        }
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                        // Updated only after the landing page, tracking and callback all run
                        // without throwing. An exception leaves the old time, so the next click is
                        // not throttled.
                        lastClickTime = currentTime;
                    } catch (Exception e) {
                        AdLogger.getInstance().error(TAG, e.getMessage());
                    }
                }
            }
        }
    }
}

/*
 * Serves a list of self-served feed ads. setAdItems supplies the items, and loadAd converts them
 * all to TAdNativeInfo objects and hands the list to the listener in one onAdLoaded call. For each
 * rendered ad the host calls bindViews with the info object, which is matched back to its AdItem
 * by cId. bindViews reports impressions and tags the views, so the click and touch listeners can
 * open the right landing page and report clicks. The click time and touch position live in this
 * outer object, so the two-second throttle covers the whole feed. destroy detaches all tracked
 * views and clears the items.
 */
package com.zero.iad.core.platform.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.zero.iad.core.bean.AdItem;
import com.zero.iad.core.bean.TAdNativeInfo;
import com.zero.iad.core.http.request.AdTracker;
import com.zero.iad.core.impl.AdPlatform;
import com.zero.iad.core.impl.InterceptHandler;
import com.zero.iad.core.impl.Intercept;
import com.zero.iad.core.impl.TAdListener;
import com.zero.iad.core.utils.AdLogger;
import com.zero.iad.core.utils.PlatformUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Gemini资讯流广告模块
 */
public class GeminiNativeFeedAd implements AdPlatform, InterceptHandler {

    private static final String TAG = "AdNativeFeedGemini";

    /**
     * Set only through setAdItems and searched by findAdItem. destroy clears this same list object
     * in place, so a list the caller passed in is emptied too.
     */
    private List<AdItem> adItems;
    private TAdListener adListener;
    private List<View> trackedViews = null;
    private FeedClickListener clickListener;
    private FeedTouchListener touchListener;

    private long lastClickTime;
    private float downX = -1f;
    private float downY = -1f;

    private Intercept intercept;

    public GeminiNativeFeedAd() {
        this.trackedViews = new ArrayList<>();
    }

    @Override
    public boolean isPlatformAvailable() {
        return true;
    }

    @Override
    public void loadAd() {
        // An empty or missing list gets no listener callback at all, only a log entry.
        if (adItems != null && adItems.size() > 0) {
            List<TAdNativeInfo> adNativeInfos = PlatformUtil.toNativeInfoList(adItems);
            if (adListener != null) {
                adListener.onAdLoaded(adNativeInfos);
            }
        } else {
            AdLogger.getInstance().error(TAG, "Ad not loaded");
        }
    }

    /**
     * @param adItems 广告单元列表
     */
    public void setAdItems(List<AdItem> adItems) {
        this.adItems = adItems;
    }

    /**
     * 监听广告事件
     *
     * @param adListener 广告监听器
     */
    @Override
    public void setAdListener(TAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void destroy() {
        if (adListener != null) {
            adListener = null;
        }

        untrackViews();

        if (adItems != null) {
            adItems.clear();
            adItems = null;
        }

        intercept = null;

        AdLogger.getInstance().debug(TAG, "destroy");
    }

    /**
     * 查找当前广告单元
     *
     * @param adNativeInfo 原生广告
     * @return 广告单元
     */
    private AdItem findAdItem(TAdNativeInfo adNativeInfo) {
        // Returns the first item whose cId equals the info's cId. It returns null when the info is
        // null, the list is empty or nothing matches, and later duplicates are never reached.
        if (adNativeInfo != null) {
            String cId = adNativeInfo.getcId();
            if (adItems != null && !adItems.isEmpty()) {
                for (AdItem adItem : adItems) {
                    if (adItem != null && cId.equals(adItem.getcId())) {
                        return adItem;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 绑定监控效果展示曝光的行为
     *
     * @param views        广告视图列表
     * @param adNativeInfo 原生广告
     */
    public void bindViews(List<View> views, TAdNativeInfo adNativeInfo) {
        // An info that matches no item, for example after destroy cleared the list, makes the call
        // do nothing.
        AdItem adItem = findAdItem(adNativeInfo);
        if (adItem != null) {
            if (adItem.getImptrackers() != null) {
                AdTracker.reportImpressions("", adItem.getImptrackers(), adItem.getCacheNum());
            }
            // New listener objects are made on each call, but they share this object's click time
            // and touch position. The two-second gap therefore spans every ad in the feed.
            clickListener = new FeedClickListener();
            touchListener = new FeedTouchListener();
            if (views != null) {
                for (View view : views) {
                    // The tag tells the click listener which of the feed's items this view belongs
                    // to.
                    view.setTag(adItem);
                    trackView(view);
                }
            }
        }
    }

    /**
     * 追踪记录
     *
     * @param view 广告视图
     */
    private void trackView(View view) {
        if (trackedViews == null) {
            trackedViews = new ArrayList<>();
        }
        trackedViews.add(view);
        // The touch listener returns false, so recording the press does not stop the click.
        view.setOnClickListener(clickListener);
        view.setOnTouchListener(touchListener);
    }


    /**
     * 清除已追踪的视图
     */
    private void untrackViews() {
        if (trackedViews != null) {
            for (View view : trackedViews) {
                view.setOnClickListener(null);
                view.setOnTouchListener(null);
            }
            trackedViews.clear();
        }
    }

    @Override
    public boolean bindAdItem(AdItem adItem) {
        // Accepts any item, including null, and stores nothing; feed items come only from
        // setAdItems.
        return true;
    }

    @Override
    public void setIntercept(Intercept intercept) {
        this.intercept = intercept;
    }

    @Override
    public void setPlacementId(String placementId) {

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

    private class FeedTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates of the press, kept until the next ACTION_DOWN and
                    // sent with the click report; both are -1 before any touch.
                    downX = event.getRawX();
                    downY = event.getRawY();
                    break;
            }
            return false;
        }
    }

    private class FeedClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Views without an AdItem tag are ignored.
            AdItem adItem = (AdItem) v.getTag();
            if (adItem != null) {
                // Example: after an accepted click at 10000 ms on any feed ad, a click at 11500 on
                // another ad is ignored, and one at 12001 passes.
                long currentTime = System.currentTimeMillis();
                if ((currentTime - lastClickTime) > 2000) { //判断间隔大于2秒才触发点击
                    try {
                        openLandingPage(v.getContext(), adItem);

                        if (adItem.getClkUrlsList() != null) {
                            // Both the click URLs and the cache number come from the tagged item
                            // itself.
                            AdTracker.reportClicks("", adItem.getClkUrlsList(), adItem.getCacheNum(), downX, downY);
                        }

                        if (adListener != null) {
                            adListener.onAdClicked();
                        }

                        // Updated only when every step above succeeds. After an exception the old
                        // time stays, so the next click is not throttled.
                        lastClickTime = currentTime;
                    } catch (Exception e) {
                        AdLogger.getInstance().error(TAG, e.getMessage());
                    }
                }
            }
        }
    }
}

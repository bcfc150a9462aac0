/*
 * Preloads one interstitial ad for a placement and reports whether a usable preload exists.
 * startCache checks limits stored in PrefsStore (lifetime success and request counters, plus a
 * validity window measured from the last successful load) and only then creates a TAdInterstitial
 * and loads it. The listener built by buildAdRequest records the success time and count.
 * hasValidCache reads the same timestamp and the in-memory ad, so setCacheConfig should be called
 * before either method, or the default CacheData limits apply.
 */
package com.android.core.stormui;

import android.content.Context;

import com.android.core.stormui.data.CacheData;
import com.android.core.stormui.log.CS;
import com.android.core.stormui.report.StormxHttp;
import com.android.core.stormui.utils.AppChangeChecker;
import com.android.core.stormui.utils.PrefsStore;
import com.zero.iad.core.ad.TAdInterstitial;
import com.zero.iad.core.ad.request.TAdRequest;
import com.zero.iad.core.bean.TAdError;
import com.zero.iad.core.impl.TAdListener;

import java.util.Date;

public class InterstitialCache {
    /**
     * Single shared instance, created lazily on the first getInstance call.
     */
    private static InterstitialCache instance;
    private Context appContext;
    /**
     * The only in-memory holder of the preloaded ad. Each startCache that passes its checks
     * replaces it, and it is gone once the process ends.
     */
    private TAdInterstitial interstitialAd;

    private CacheData cacheConfig;

    private InterstitialCache(Context context) {
        cacheConfig = new CacheData();
        appContext = context.getApplicationContext();
    }

    public static InterstitialCache getInstance(Context context) {
        if (instance == null) {
            // The first caller's context decides appContext; contexts passed on later calls are
            // ignored.
            instance = new InterstitialCache(context);
        }
        return instance;
    }

    public void setCacheConfig(CacheData config) {
        this.cacheConfig = config;
    }

    public void startCache(String slotId){
        CS.Log().d("cache", "start cache...slotId:" + slotId);
        // When AppChangeChecker reports a change for the "cache_" key, both counters go back to 0
        // and the limits start over.
        if (!AppChangeChecker.isUnchanged("cache_")) {
            PrefsStore.getInstance().putInt("stormui_cache_success_times", 0);
            PrefsStore.getInstance().putInt("stormui_cache_request_times", 0);
        }
        int cacheSuccessCount = PrefsStore.getInstance().getInt("stormui_cache_success_times", 0);
        CS.Log().d("cache", "最大缓存次数为:" + cacheConfig.successMaxTimes);
        CS.Log().d("cache", "当前已成功缓存次数为:" + cacheSuccessCount);
        int cacheRequestCount = PrefsStore.getInstance().getInt("stormui_cache_request_times", 0);
        CS.Log().d("cache", "最大请求次数为:" + cacheConfig.requestMaxTimes);
        CS.Log().d("cache", "当前已请求次数为:" + cacheRequestCount);
        // Either limit alone stops the request. For example, with successMaxTimes 3 and a stored
        // success count of 3, the method returns without loading.
        if (cacheSuccessCount >= cacheConfig.successMaxTimes || cacheRequestCount >= cacheConfig.requestMaxTimes) {
            CS.Log().d("cache", "达到最大缓存次数或者请求次数，取消缓存...");
            return;
        }

        long lastCacheTime = PrefsStore.getInstance().getLong("stormui_cache_success_lasttime", 0L);
        CS.Log().d("cache", "缓存时间为:" + cacheConfig.cacheValidTime);
        CS.Log().d("cache", "上次缓存时间为:" + new Date(lastCacheTime));
        CS.Log().d("cache", "当前时间为:" + new Date(System.currentTimeMillis()));
        // cacheValidTime is in minutes: 60 gives 3,600,000 ms, so a success 30 minutes ago blocks
        // a new load. A lastCacheTime of 0 (never succeeded) gives a huge difference and passes.
        // Because of Math.abs, a stored time in the future within the window also blocks.
        if (Math.abs(System.currentTimeMillis() - lastCacheTime) <= cacheConfig.cacheValidTime * 60000L) {
            CS.Log().d("cache", "在缓存有效期内，取消本次缓存请求...");
            return;
        }
        interstitialAd = new TAdInterstitial(appContext);
        interstitialAd.setPlacementId(slotId);
        interstitialAd.setAdRequest(buildAdRequest());
        // The request counter is raised before loadAd, so every attempt counts toward
        // requestMaxTimes whether it loads or fails.
        cacheRequestCount = PrefsStore.getInstance().getInt("stormui_cache_request_times", 0);
        PrefsStore.getInstance().putInt("stormui_cache_request_times", cacheRequestCount + 1);
        interstitialAd.loadAd();
    }

    public boolean hasValidCache(){
        boolean isCacheValid = false;
        long lastCacheTime = PrefsStore.getInstance().getLong("stormui_cache_success_lasttime", 0L);
        // Uses the same window as startCache, so an expired window returns false even when the ad
        // object is still loaded.
        if (Math.abs(System.currentTimeMillis() - lastCacheTime) > cacheConfig.cacheValidTime * 60000L) {
            CS.Log().d("cache", "缓存已过期...");
        } else {
            // A null ad (no startCache ran in this process) counts as having no cache.
            isCacheValid = interstitialAd == null ? false : interstitialAd.isLoaded();
            if (!isCacheValid){
                CS.Log().d("cache", "无内存缓存...");
            }
        }

        return isCacheValid;
    }

    public TAdInterstitial getInterstitialAd() {
        return interstitialAd;
    }


    private TAdRequest buildAdRequest() {
        return new TAdRequest.TAdRequestBuild()
                .setListener(new TAdListener() {
                    @Override
                    public void onError(TAdError tAdError) {
                        CS.Log().d("cache", "inter ad error" + tAdError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded() {
                        CS.Log().d("cache", "缓存成功-->>inter screen onAdLoaded success");
                        // Both window checks read the timestamp written here. onError and
                        // onTimeOut write nothing, so a failed attempt counts only as a request.
                        PrefsStore.getInstance().putLong("stormui_cache_success_lasttime", System.currentTimeMillis());
                        int cacheSuccessCount = PrefsStore.getInstance().getInt("stormui_cache_success_times", 0);
                        PrefsStore.getInstance().putInt("stormui_cache_success_times", cacheSuccessCount + 1);
                        // A report of type "7" is sent on every successful load.
                        StormxHttp.getStormxHttp().reportByType("7");
                    }

                    @Override
                    public void onAdShow() {
                        CS.Log().d("cache", "inter screen onAdShow");
                    }

                    @Override
                    public void onTimeOut() {
                        CS.Log().d("cache", "inter screen onTimeOut");
                    }
                })
                .setScheduleTime(30000)
                .showByApk(true)
                .build();
    }
}

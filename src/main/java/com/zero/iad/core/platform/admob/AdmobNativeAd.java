/*
 * Loads Google native ads for a list of placement ids in parallel and hands the caller one of the
 * results. setPlacementId splits a comma-separated string into the list, and bindAdItem supplies
 * the item whose type and wait time steer the load. loadAd then asks a single reused
 * AdmobNativeLoader to request every id. Loaded results pass through handleLoadedAd, which prefers
 * the first id and otherwise waits the item's wait time before delivering. deliverAd then clears
 * the handler, so later results are ignored until the next load. Failures are reported only once
 * as many errors as ids have arrived.
 */
package com.zero.iad.core.platform.admob;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.zero.iad.core.R;
import com.zero.iad.core.bean.AdItem;
import com.zero.iad.core.bean.TAdError;
import com.zero.iad.core.bean.TAdNativeInfo;
import com.zero.iad.core.constants.AdSource;
import com.zero.iad.core.http.request.AdTracker;
import com.zero.iad.core.impl.AdmobTadListener;
import com.zero.iad.core.impl.NativeAd2;
import com.zero.iad.core.impl.TAdListener;
import com.zero.iad.core.utils.AdLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdmobNativeAd implements NativeAd2 {
    private TAdListener adListener;
    private AdItem adItem;
    private ArrayList<String> placementIds;
    private AdmobNativeLoader nativeLoader;
    /**
     * Bound to the looper of the thread that constructs this object. deliverAd and destroy set it
     * to null and loadAd recreates it, so a null handler means the current round is finished.
     */
    private Handler handler = new Handler();
    /**
     * True while a delivery timer for a non-first id is pending, so only the first such result
     * starts a timer.
     */
    private boolean waitingForFirst = false;
    /**
     * Counts the failures in the current load round; reaching the number of ids triggers a single
     * onError.
     */
    private int errorCount = 0;

    @Override
    public boolean isPlatformAvailable() {
        boolean isAvailable;
        try {
            Class.forName("com.google.android.gms.ads.formats.NativeAppInstallAd");
            Class.forName("com.google.android.gms.ads.formats.NativeContentAd");
            isAvailable = true;
        } catch (Exception e) {
            AdLogger.getInstance().error("AdNativeAdmob", "Platform not exists");
            isAvailable = false;
        }
        return isAvailable;
    }

    @Override
    public void loadAd() {
        // Needs a bound item and at least one id; otherwise nothing is requested and no callback
        // fires.
        if (adItem != null && placementIds != null && placementIds.size() > 0) {
            AdLogger.getInstance().logRes("AdNativeAdmob", R.string.request_google_native);
            if (handler == null) {
                handler = new Handler();
            }
            // The loader and its listener are created once and reused across loads.
            if (nativeLoader == null) {
                nativeLoader = new AdmobNativeLoader(new AdmobTadListener() {
                    @Override
                    public void onAdLoaded(TAdNativeInfo info, String platformId) {
                        handleLoadedAd(info, platformId);
                    }

                    @Override
                    public void onError(TAdError error, String platformId) {
                        if(placementIds != null && placementIds.size() > 0){
                            errorCount++;
                            // With three ids, the third failure reports onError and resets the
                            // count. Sensitive-word rejections from the loader count as failures
                            // too. A round in which one id loads and the others fail never reports
                            // an error.
                            if (errorCount > placementIds.size() || errorCount == placementIds.size()) {
                                if (adListener != null) {
                                    adListener.onError(error);
                                }
                                errorCount = 0;
                            }
                        }
                        AdLogger.getInstance().debug("AdNativeAdmob", "onError count:=" + errorCount + " plaformId"+platformId);
                    }

                    @Override
                    public void onAdClicked(String mPlacementId) {
                        // Click trackers are reported only when a listener is set, and clicks are
                        // not debounced here.
                        if (adListener != null) {
                            if (adItem != null && adItem.getClkUrlsList() != null) {
                                AdTracker.reportClicks("", adItem.getClkUrlsList(), adItem.getCacheNum());
                            }
                            adListener.onAdClicked();
                            AdLogger.getInstance().debug("AdNativeAdmob", "onAdClicked plaformId:="+ mPlacementId);
                        }
                    }
                });
            }
            // Each load counts its own errors. Every id is requested in list order, but results can
            // arrive in any order.
            errorCount = 0;
            for (int i = 0; i < placementIds.size(); i++) {
                nativeLoader.loadNativeAd(placementIds.get(i), adItem);
            }
        } else {
            AdLogger.getInstance().debug("AdNativeAdmob", "mAdItem is null");
        }
    }

    /**
     * Synchronized so that two results cannot interleave between the check and the setting of
     * waitingForFirst. Once deliverAd has nulled the handler, any further results in the round are
     * dropped. Example with ids a, b and c and a wait time of 3: b loads first and schedules its
     * delivery in 3000 ms. If a loads at 1 s, it is posted with no delay, delivered, and the
     * pending delivery of b is removed. A result from c in the meantime is ignored because
     * waitingForFirst is already set.
     */
    private synchronized void handleLoadedAd(TAdNativeInfo info, String platformId) {
        if (placementIds != null && placementIds.size() > 0) {
            // An ad from the first placement id is delivered at once
            if (placementIds.indexOf(platformId) == 0) {
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AdLogger.getInstance().debug("AdNativeAdmob", "onLoadAd plaformId is first plaformId:="+platformId);
                            deliverAd(info);
                        }
                    }, 0);
                }
            } else if(!waitingForFirst){
                if (handler != null) {
                    // other placement ids deliver once the wait time is out
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AdLogger.getInstance().debug("AdNativeAdmob", "onLoadAd end wait:=" + adItem.getWaitTime() + "s plaformId:="+platformId);
                            deliverAd(info);
                        }
                    }, adItem.getWaitTime() * 1000);
                    waitingForFirst = true;
                    AdLogger.getInstance().debug("AdNativeAdmob", "onLoadAd start wait:=" + adItem.getWaitTime() + "s plaformId:="+platformId);
                }
            }
        }

    }

    private void deliverAd(TAdNativeInfo info) {
        if (handler != null) {
            // Removing every pending runnable means only one ad is delivered per round, whichever
            // delivery fires first.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        waitingForFirst = false;
        if (adListener != null) {
            AdLogger.getInstance().debug("AdNativeAdmob", "load admob ad finish call user onload method");
            adListener.onAdLoaded(info);
        }
    }

    @Override
    public void unregisterView() {

    }

    @Override
    public void registerView(View view, List<View> view2, TAdNativeInfo nativeInfo) {
        // No view is registered with the platform. Each call reports impressions and fires
        // onAdShow, whatever the arguments are.
        if (adItem != null && adItem.getImptrackers() != null) {
            AdTracker.reportImpressions("", adItem.getImptrackers(), adItem.getCacheNum());
        }
        if (adListener != null) {
            adListener.onAdShow();
        }
    }

    @Override
    public boolean bindAdItem(AdItem adItem) {
        this.adItem = adItem;
        return adItem != null && adItem.getAdSource() == AdSource.AD_ADMOB;
    }

    @Override
    public void setPlacementId(String placementId) {
        if (!TextUtils.isEmpty(placementId)) {
            // Ids are split on commas without trimming: "a,b" becomes [a, b], while "a, b" keeps
            // the leading space in " b". A null or empty string keeps the previous list.
            String[] ids = placementId.split(",");
            if (placementIds == null) {
                placementIds = new ArrayList<>();
            }
            placementIds.clear();
            placementIds.addAll(Arrays.asList(ids));
        }
    }

    @Override
    public void setAdListener(TAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void destroy() {
        // Clearing the item and listener makes a later loadAd do nothing and silences callbacks
        // from requests still in flight.
        adItem = null;
        adListener = null;
        AdLogger.getInstance().debug("AdNativeAdmob", "destroy");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}

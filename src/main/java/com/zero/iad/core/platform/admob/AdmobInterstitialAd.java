/*
 * Adapts a Google Mobile Ads interstitial to the InterstitialAd2 contract. loadAd builds a fresh
 * platform interstitial on the application context with the stored placement id, attaches a
 * listener that relays click, load, failure and close events to the TAdListener, and requests an
 * ad. show then displays the ad once it is loaded, fires onAdShow and reports the bound item's
 * impression trackers. Clicks are reported to the item's click trackers at most once per 2000 ms.
 * The Context passed to setContext is ignored, and destroy only logs.
 */
package com.zero.iad.core.platform.admob;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.transsion.core.AppContext;
import com.zero.iad.core.R;
import com.zero.iad.core.bean.AdItem;
import com.zero.iad.core.bean.TAdError;
import com.zero.iad.core.constants.AdSource;
import com.zero.iad.core.http.request.AdTracker;
import com.zero.iad.core.impl.InterstitialAd2;
import com.zero.iad.core.impl.TAdListener;
import com.zero.iad.core.utils.AdLogger;
import com.zero.iad.core.utils.PlatformUtil;

public class AdmobInterstitialAd implements InterstitialAd2 {
    private String placementId;
    private TAdListener adListener;
    private InterstitialAd interstitialAd;
    private AdItem adItem;
    private long lastClickTime;

    @Override
    public boolean isPlatformAvailable() {
        boolean isAvailable;
        try {
            Class.forName("com.google.android.gms.ads.InterstitialAd");
            isAvailable = true;
        } catch (Exception e) {
            AdLogger.getInstance().error("AdInterstitialAdmob", "Platform not exists");
            isAvailable = false;
        }
        return isAvailable;
    }

    @Override
    public void loadAd() {
        // Each call creates a new platform object, which replaces the previous one and its
        // listener. The placement id must be set beforehand because it is read here.
        interstitialAd = new InterstitialAd(AppContext.getContext());
        interstitialAd.setAdUnitId(placementId);
        AdLogger.getInstance().logRes("AdInterstitialAdmob", R.string.request_google_interstitial);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                long tempTime = System.currentTimeMillis();
                // A click within 2000 ms of the last counted one is dropped; for example, clicks
                // at 0 ms and 1999 ms after it count once. lastClickTime is updated before the
                // callback runs.
                if (tempTime - lastClickTime > 2000) {
                    if (adItem != null && adItem.getClkUrlsList() != null) {
                        AdTracker.reportClicks("", adItem.getClkUrlsList(), adItem.getCacheNum());
                    }
                    lastClickTime = tempTime;
                    if (adListener != null) {
                        adListener.onAdClicked();
                    }
                }
            }

            @Override
            public void onAdLoaded() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // The numeric platform error code is mapped to a TAdError before it is logged and
                // forwarded.
                TAdError error = PlatformUtil.getAdError(i);
                AdLogger.getInstance().error("AdInterstitialAdmob", error.getErrorMessage());
                if (adListener != null) {
                    adListener.onError(error);
                }
            }

            @Override
            public void onAdClosed() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
        // The request is sent only when the platform object is neither loading nor loaded. Its
        // isLoaded() is the same check that isLoaded() and show() here rely on.
        if(!interstitialAd.isLoading() && !interstitialAd.isLoaded()){
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    @Override
    public void show() {
        // onAdShow and impression tracking happen only when isLoaded() returns true; otherwise show()
        // does nothing.
        if(interstitialAd != null && interstitialAd.isLoaded()){
            interstitialAd.show();
            if(adListener != null){
                adListener.onAdShow();
            }
            if (adItem != null && adItem.getImptrackers() != null) {
                AdTracker.reportImpressions("", adItem.getImptrackers(), adItem.getCacheNum());
            }
        }
    }

    @Override
    public boolean isLoaded() {
        // Returns false before the first loadAd, when no platform object exists yet.
        return interstitialAd != null ? interstitialAd.isLoaded(): false;
    }

    @Override
    public boolean bindAdItem(AdItem adItem) {
        // The item is stored whatever the result; the result is true only for a non-null item
        // whose source is AD_ADMOB.
        this.adItem = adItem;
        return adItem != null && adItem.getAdSource() == AdSource.AD_ADMOB;
    }

    /**
     * Ignored, because loadAd always uses the application context.
     */
    @Override
    public void setContext(Context context) {
    }

    @Override
    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public void setAdListener(TAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void destroy() {
        // Only logs; the platform interstitial, the listener and the item all stay referenced.
        AdLogger.getInstance().debug("AdInterstitialAdmob", "destroy");
    }
}

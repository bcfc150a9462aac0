/*
 * Adapts a Facebook ads interstitial to the InterstitialAd2 contract. loadAd creates a new
 * platform interstitial on the application context and attaches a listener that relays loads,
 * errors, dismissal and debounced clicks to the TAdListener. It then starts loading. show displays
 * the ad once it is loaded, reports the bound item's impression trackers and fires onAdShow.
 * Dismissal destroys the platform object, so each loaded ad is shown once and loadAd must run
 * again. isPlatformAvailable returns false without checking for the library.
 */
package com.zero.iad.core.platform.facebook;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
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

public class FacebookInterstitialAd implements InterstitialAd2 {
    private String placementId;
    private TAdListener adListener;
    private long lastClickTime;
    private AdItem adItem;
    private InterstitialAd interstitialAd;

    @Override
    public boolean isPlatformAvailable() {
        return false;
    }

    @Override
    public void loadAd() {
        AdLogger.getInstance().logRes("AdInterstitialFacebook", R.string.request_fb_interstitial);
        // The placement id must be set first; each call replaces the previous platform object.
        interstitialAd = new InterstitialAd(AppContext.getContext(), placementId);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if(adListener != null){
                    adListener.onAdClosed();
                }
                // Nulling the field here makes isLoaded false and show do nothing until the next
                // loadAd.
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                    interstitialAd = null;
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                TAdError error = PlatformUtil.getAdError(adError.getErrorCode());
                AdLogger.getInstance().error("AdInterstitialFacebook", adError.getErrorMessage());
                if (adListener != null) {
                    adListener.onError(error);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if(adListener != null){
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                long tempTime = System.currentTimeMillis();
                // A click within 2000 ms of the last counted one is dropped; for example, with
                // clicks at 0 ms and 1500 ms only the first is tracked.
                if (tempTime - lastClickTime > 2000) {
                    if (adItem != null && adItem.getClkUrlsList() != null) {
                        AdTracker.reportClicks("", adItem.getClkUrlsList(), adItem.getCacheNum());
                    }
                    if (adListener != null) {
                        adListener.onAdClicked();
                    }
                    lastClickTime = tempTime;
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }

    @Override
    public void show() {
        // Nothing happens if no ad is loaded or the ad was already dismissed. Impressions are
        // reported before onAdShow fires.
        if(interstitialAd != null && interstitialAd.isAdLoaded()){
            interstitialAd.show();
            if (adItem != null && adItem.getImptrackers() != null) {
                AdTracker.reportImpressions("", adItem.getImptrackers(), adItem.getCacheNum());
            }
            if (adListener != null) {
                adListener.onAdShow();
            }
        }
    }

    @Override
    public boolean isLoaded() {
        // Returns false before any load and after dismissal or destroy.
        return interstitialAd != null ? interstitialAd.isAdLoaded(): false;
    }

    @Override
    public boolean bindAdItem(AdItem adItem) {
        this.adItem = adItem;
        // True only for a non-null item whose source is AD_FAN; the item is stored either way.
        return this.adItem != null && this.adItem.getAdSource() == AdSource.AD_FAN;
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
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        AdLogger.getInstance().debug("AdInterstitialFacebook", "destroy");
    }
}

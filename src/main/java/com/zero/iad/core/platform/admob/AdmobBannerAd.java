/*
 * Wraps a Google Mobile Ads banner view behind the BannerAd and AdPlatform contracts. The caller
 * sets the placement id and size index, then calls createAdView, and only after that loadAd, which
 * does nothing while no view exists. createAdView builds the view and attaches a listener. That
 * listener forwards load, error, close and click events to the stored TAdListener, maps numeric
 * error codes through PlatformUtil and reports clicks to the bound AdItem's click trackers.
 */
package com.zero.iad.core.platform.admob;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zero.iad.core.R;
import com.zero.iad.core.bean.AdItem;
import com.zero.iad.core.bean.TAdError;
import com.zero.iad.core.constants.AdSource;
import com.zero.iad.core.http.request.AdTracker;
import com.zero.iad.core.impl.AdPlatform;
import com.zero.iad.core.impl.BannerAd;
import com.zero.iad.core.impl.TAdListener;
import com.zero.iad.core.utils.AdLogger;
import com.zero.iad.core.utils.PlatformUtil;

public class AdmobBannerAd implements BannerAd, AdPlatform {
    private String placementId = "";
    private AdView adView;
    private TAdListener adListener = null;
    private AdItem adItem;
    private long lastClickTime;
    /**
     * Read only inside createAdView, so changing it later does not resize a view that already
     * exists.
     */
    private int adSizeIndex = 0;

    @Override
    public void setAdSizeIndex(int adSizeIndex) {
        this.adSizeIndex = adSizeIndex;
    }

    @Override
    public View createAdView(Context context) {
        adView = new AdView(context);
        // Set the ad unit ID for the banner view.
        adView.setAdUnitId(placementId);
        // Indexes 0 and 3, and any unknown value, give a standard banner; 1 gives a large banner
        // and 2 a medium rectangle. For example, index 7 falls to default and yields
        // AdSize.BANNER.
        switch (adSizeIndex) {
            case 0:
            case 3:
                adView.setAdSize(AdSize.BANNER);
                break;
            case 1:
                adView.setAdSize(AdSize.LARGE_BANNER);
                break;
            case 2:
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                break;
            default:
                adView.setAdSize(AdSize.BANNER);
                break;
        }
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                TAdError error = PlatformUtil.getAdError(i);
                AdLogger.getInstance().error("AdBannerAdmob", error.getErrorMessage());
                if (adListener != null) {
                    adListener.onError(error);
                }
            }

            @Override
            public void onAdClicked() {
                // A click that arrives within 2000 ms of the last counted click is dropped, with
                // no tracking and no callback. For example, clicks at t and t+1500 count once, and
                // a third click at t+2100 counts again. The first click always passes because
                // lastClickTime starts at 0.
                long tempTime = System.currentTimeMillis();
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
            public void onAdLoaded() {
                super.onAdLoaded();
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
        return adView;
    }

    @Override
    public boolean isPlatformAvailable() {
        boolean isAvailable;
        try {
            Class.forName("com.google.android.gms.ads.AdView");
            isAvailable = true;
        } catch (Exception e) {
            AdLogger.getInstance().error("AdBannerAdmob", "Platform not exists");
            isAvailable = false;
        }
        return isAvailable;
    }

    @Override
    public void loadAd() {
        // Does nothing before createAdView or after destroy, because both leave adView null.
        if (adView != null) {
            AdLogger.getInstance().logRes("AdBannerAdmob", R.string.request_google_banner);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    @Override
    public boolean bindAdItem(AdItem adItem) {
        // The item is stored even when the check fails, so click reporting still uses its
        // trackers. The method returns true only for a non-null item whose source is AD_ADMOB.
        this.adItem = adItem;
        return adItem != null && adItem.getAdSource() == AdSource.AD_ADMOB;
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
        if (adView != null) {
            adView.destroy();
            // Cleared so that a later loadAd is skipped until createAdView builds a new view.
            adView = null;
        }
        AdLogger.getInstance().debug("AdBannerAdmob", "destroy");
    }
}

/*
 * Wraps a Facebook ads banner view behind the BannerAd and AdPlatform contracts. createAdView
 * picks the size from the index, builds the view with the stored placement id and attaches a
 * listener that relays errors, loads and debounced clicks to the TAdListener. loadAd then requests
 * the ad from that view. isPlatformAvailable returns false without checking for the library.
 */
package com.zero.iad.core.platform.facebook;

import android.content.Context;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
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

public class FacebookBannerAd implements BannerAd, AdPlatform {
    private String placementId;
    private TAdListener adListener;
    private long lastClickTime;
    private AdItem adItem;
    private AdView adView;
    private AdSize adSize;
    private int adSizeIndex;

    @Override
    public void setAdSizeIndex(int adSizeIndex) {
        this.adSizeIndex = adSizeIndex;
    }

    @Override
    public View createAdView(Context context){
         // Indexes 0, 1 and 2 map to the 50 and 90 height banners and the 250 rectangle. Any other
         // index leaves adSize as an earlier call set it.
         switch (adSizeIndex){
             case 0:
                 adSize = AdSize.BANNER_HEIGHT_50;
                 break;
             case 1:
                 adSize = AdSize.BANNER_HEIGHT_90;
                 break;
             case 2:
                 adSize = AdSize.RECTANGLE_HEIGHT_250;
                 break;
         }
         // The placement id and size must be set before this call, because both are fixed into the
         // view here.
         adView = new AdView(context, placementId, adSize);
         adView.setAdListener(new AdListener() {
             @Override
             public void onError(Ad ad, AdError adError) {
                 TAdError error = PlatformUtil.getAdError(adError.getErrorCode());
                 AdLogger.getInstance().error("AdBannerFacebook", adError.getErrorMessage());
                 if (adListener != null) {
                     adListener.onError(error);
                 }
             }

             @Override
             public void onAdLoaded(Ad ad) {
                 if (adListener != null) {
                     adListener.onAdLoaded();
                 }
             }

             @Override
             public void onAdClicked(Ad ad) {
                 long tempTime = System.currentTimeMillis();
                 // A click within 2000 ms of the last counted one is dropped; the first click
                 // passes because lastClickTime starts at 0.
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
         return adView;
    }

    @Override
    public boolean isPlatformAvailable() {
        return false;
    }

    @Override
    public void loadAd() {
        AdLogger.getInstance().logRes("AdBannerFacebook", R.string.request_fb_banner);
        // Requires that createAdView has run and that destroy has not cleared the view, because
        // adView is used directly.
        adView.loadAd();
    }

    @Override
    public boolean bindAdItem(AdItem adItem) {
        this.adItem = adItem;
        // True only for a non-null item whose source is AD_FAN; the item is stored either way.
        return this.adItem != null && this.adItem.getAdSource() == AdSource.AD_FAN;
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
            adView = null;
        }
        AdLogger.getInstance().debug("AdBannerFacebook", "destroy");
    }
}

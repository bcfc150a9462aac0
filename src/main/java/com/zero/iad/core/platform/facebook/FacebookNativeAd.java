/*
 * Adapts a Facebook ads native ad to the NativeAd2 contract. loadAd needs a bound item; it creates
 * a platform native ad for the placement id, attaches a listener that relays errors, loads and
 * clicks to the TAdListener, logs a timestamp and starts the load. registerView ties a loaded ad
 * to the caller's root view and reports impressions. unregisterView and destroy release the ad.
 * isPlatformAvailable returns false without checking for the library.
 */
package com.zero.iad.core.platform.facebook;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.transsion.core.AppContext;
import com.zero.iad.core.R;
import com.zero.iad.core.bean.AdItem;
import com.zero.iad.core.bean.TAdError;
import com.zero.iad.core.bean.TAdNativeInfo;
import com.zero.iad.core.constants.AdSource;
import com.zero.iad.core.http.request.AdTracker;
import com.zero.iad.core.impl.NativeAd2;
import com.zero.iad.core.impl.TAdListener;
import com.zero.iad.core.utils.AdLogger;
import com.zero.iad.core.utils.PlatformUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FacebookNativeAd implements NativeAd2 {
    private String placementId;
    private TAdListener adListener;
    private NativeAd nativeAd;
    private AdItem adItem;

    @Override
    public boolean isPlatformAvailable() {
        return false;
    }

    @Override
    public void loadAd() {
        // With no bound item, including after destroy, nothing is created and no callback fires.
        if (adItem != null) {
            nativeAd = new NativeAd(AppContext.getContext(), placementId);
            AdLogger.getInstance().logRes("AdNativeFacebook", R.string.request_fb_native);
            nativeAd.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    TAdError error = PlatformUtil.getAdError(adError.getErrorCode());
                    if (adListener != null) {
                        adListener.onError(error);
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (adListener != null) {
                        AdLogger.getInstance().debug("AdNativeFacebook", "nativeAd call user onAdLoaded");
                        // Signals success without passing a TAdNativeInfo.
                        adListener.onAdLoaded();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Click trackers are reported only when a listener is set, and clicks are not
                    // debounced.
                    if (adListener != null) {
                        if (adItem != null && adItem.getClkUrlsList() != null) {
                            AdTracker.reportClicks("", adItem.getClkUrlsList(), adItem.getCacheNum());
                        }
                        adListener.onAdClicked();
                    }
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            // The timestamp is formatted only for the debug log line.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(System.currentTimeMillis());
            String loadTime = formatter.format(date);
            AdLogger.getInstance().debug("AdNativeFacebook", loadTime + " : facebook nativeAd called loadAd");
            nativeAd.loadAd();
        }
    }

    @Override
    public void registerView(View view, List<View> view2, TAdNativeInfo nativeInfo) {
        // Requires a non-null view and a loaded ad. Only the root view is registered; the list and
        // nativeInfo are not read.
        if (view != null && nativeAd != null && nativeAd.isAdLoaded()) {
            nativeAd.registerViewForInteraction(view);
            if (adItem != null && adItem.getImptrackers() != null) {
                AdTracker.reportImpressions("", adItem.getImptrackers(), adItem.getCacheNum());
            }
            if (adListener != null) {
                adListener.onAdShow();
            }
        }
    }

    @Override
    public void unregisterView() {
        if (nativeAd != null) {
            nativeAd.unregisterView();
        }
    }

    @Override
    public boolean bindAdItem(AdItem adItem) {
        this.adItem = adItem;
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
        if (nativeAd != null) {
            // The native ad is destroyed but the field keeps its reference. Clearing adItem below
            // makes later loadAd calls do nothing until a new item is bound.
            nativeAd.destroy();
        }
        if (adItem != null) {
            adItem = null;
        }
        AdLogger.getInstance().debug("AdNativeFacebook", "destroy");
    }
}

/*
 * Interstitial placement over a PlacementLoader with the interstitial adapters. start only gives
 * the adapter the constructor's context and starts its load, so no item is refused there.
 * Readiness and showing go through the loaded adapter, which the loader hands out only after its
 * first load report. The default Owner.show is kept, so loading counts no impression; the
 * adapter's own reports reach the listener through the loader.
 */
package com.zero.iad.core.ad;

import android.content.Context;

import com.zero.iad.core.ad.request.TAdRequest;
import com.zero.iad.core.constants.PlatformAdapterRegistry;
import com.zero.iad.core.impl.AdPlatform;
import com.zero.iad.core.impl.IAd;
import com.zero.iad.core.impl.InterstitialAd2;

/**
 * An interstitial placement: loadAd loads it (onAdLoaded), isLoaded tells it is ready, show puts it
 * on screen full size; the adapter reports onAdShow, onAdClicked and onAdClosed.
 */
public class TAdInterstitial implements IAd {
    /** The ad server's ad type for interstitials. */
    private static final int AD_TYPE_INTERSTITIAL = 2;
    private final PlacementLoader loader;

    public TAdInterstitial(final Context context) {
        loader = new PlacementLoader(context, AD_TYPE_INTERSTITIAL, PlatformAdapterRegistry.interstitialAdapters,
                new PlacementLoader.Owner() {
                    @Override
                    public boolean start(AdPlatform adapter) {
                        ((InterstitialAd2) adapter).setContext(context);
                        adapter.loadAd();
                        return true;
                    }
                });
    }

    public void setPlacementId(String placementId) {
        loader.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return loader.placementId;
    }

    @Override
    public void setAdRequest(TAdRequest adRequest) {
        loader.adRequest = adRequest;
    }

    @Override
    public void loadAd() {
        loader.load();
    }

    /**
     * Needs both the loader's first load report and the adapter's own ready state; false before
     * load, while loading and after destroy.
     */
    public boolean isLoaded() {
        InterstitialAd2 interstitial = (InterstitialAd2) loader.loadedAdapter();
        return interstitial != null && interstitial.isLoaded();
    }

    public void show() {
        // Calling show before the ad is ready does nothing.
        if (isLoaded()) {
            ((InterstitialAd2) loader.loadedAdapter()).show();
        }
    }

    @Override
    public void destroy() {
        loader.destroy();
    }
}

/*
 * Native placement over a PlacementLoader with the native adapters. start only starts the
 * adapter's load; registerViews and destroy work on the loaded adapter, which the loader hands out
 * after its first load report. The default Owner.show is kept, so loading alone counts no
 * impression.
 */
package com.zero.iad.core.ad;

import android.content.Context;
import android.view.View;

import com.zero.iad.core.ad.request.TAdRequest;
import com.zero.iad.core.bean.TAdNativeInfo;
import com.zero.iad.core.constants.PlatformAdapterRegistry;
import com.zero.iad.core.impl.AdPlatform;
import com.zero.iad.core.impl.IAd;
import com.zero.iad.core.impl.NativeAd2;
import com.zero.iad.core.widget.TAdNativeClean;

import java.util.List;

/**
 * A native placement: loadAd hands the loaded ad's content to the listener's
 * onAdLoaded(TAdNativeInfo); the caller lays it out in a TAdNativeClean and calls registerViews,
 * which counts the impression (onAdShow) and makes the given views report clicks (onAdClicked).
 */
public class TAdNative implements IAd {
    /** The ad server's ad type for one native ad. */
    private static final int AD_TYPE_NATIVE = 3;
    private final PlacementLoader loader;

    public TAdNative(Context context) {
        loader = new PlacementLoader(context, AD_TYPE_NATIVE, PlatformAdapterRegistry.nativeAdapters,
                new PlacementLoader.Owner() {
                    @Override
                    public boolean start(AdPlatform adapter) {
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

    public void registerViews(TAdNativeClean adView, List<View> clickViews, TAdNativeInfo nativeInfo) {
        // Before the ad has loaded, or after destroy, there is no adapter and the call does
        // nothing.
        NativeAd2 nativeAd = (NativeAd2) loader.loadedAdapter();
        if (nativeAd != null) {
            nativeAd.registerView(adView, clickViews, nativeInfo);
        }
    }

    @Override
    public void destroy() {
        // Views are unregistered before the loader is destroyed, because loader.destroy clears the
        // adapter and loadedAdapter would then return null.
        NativeAd2 nativeAd = (NativeAd2) loader.loadedAdapter();
        if (nativeAd != null) {
            nativeAd.unregisterView();
        }
        loader.destroy();
    }
}

/*
 * Banner view that hands its placement, request and loads to a PlacementLoader and supplies the
 * banner side of a load. For each candidate adapter it sets the size index, asks the adapter for a
 * view, puts that view in place of any earlier one and starts the load; the view turns visible
 * when the loader reports the first load. Size settings are read when an adapter starts, so they
 * must be set before loadAd.
 */
package com.zero.iad.core.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zero.iad.core.ad.request.TAdRequest;
import com.zero.iad.core.constants.PlatformAdapterRegistry;
import com.zero.iad.core.impl.AdPlatform;
import com.zero.iad.core.impl.BannerAd;
import com.zero.iad.core.impl.IAd;

/**
 * A banner placement in a layout. The loading adapter's view is put in it; once the ad has loaded
 * the banner shows, counts its impression and reports onAdShow after onAdLoaded.
 */
public class TAdBannerView extends FrameLayout implements IAd {
    /** The ad server's ad type for banners. */
    private static final int AD_TYPE_BANNER = 1;
    /**
     * Size index passed to each adapter before it creates its view; 0 unless set.
     */
    private int bannerSize;
    private int adWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int adHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Field initializers run after FrameLayout's constructor, so getContext already returns the
     * view's context here.
     */
    private final PlacementLoader loader = new PlacementLoader(getContext(), AD_TYPE_BANNER,
            PlatformAdapterRegistry.bannerAdapters, new PlacementLoader.Owner() {
        @Override
        public boolean start(AdPlatform adapter) {
            BannerAd banner = (BannerAd) adapter;
            banner.setAdSizeIndex(bannerSize);
            View adView = banner.createAdView(getContext());
            // An adapter with no view is refused, and the loader tries the next item.
            if (adView == null) {
                return false;
            }
            // Earlier ad views are removed, so only the current adapter's view is inside the
            // banner.
            removeAllViews();
            addView(adView, new LayoutParams(adWidth, adHeight));
            adapter.loadAd();
            return true;
        }

        @Override
        public boolean show() {
            setVisibility(VISIBLE);
            return true;
        }
    });

    public TAdBannerView(Context context) {
        super(context);
    }

    public TAdBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlacementId(String placementId) {
        loader.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return loader.placementId;
    }

    /** The size index the network adapters read (BannerAd.setAdSizeIndex). */
    public void setmAdBannerSize(int bannerSize) {
        this.bannerSize = bannerSize;
    }

    /** With set true the ad's view is laid out width x height (layout params values); else full width, own height. */
    public void setBannerWH(boolean set, int width, int height) {
        if (set) {
            // With set false, the earlier width and height stay as they were.
            adWidth = width;
            adHeight = height;
        }
    }

    @Override
    public void setAdRequest(TAdRequest adRequest) {
        loader.adRequest = adRequest;
    }

    @Override
    public void loadAd() {
        loader.load();
    }

    @Override
    public void destroy() {
        // The loader is destroyed first, so the adapter's reports stop before its view is removed.
        loader.destroy();
        removeAllViews();
    }
}

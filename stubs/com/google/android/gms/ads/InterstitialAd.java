// Stand-in for AdMob's interstitial ad (com.google.android.gms.ads.InterstitialAd): it fills from AdQueue; showing it has no screen, so it closes at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /** Sets the ad unit id. */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Whether a load is under way. */
    public boolean isLoading() {
        return loading;
    }

    /** Whether an ad is loaded and not yet shown. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Loads an ad. */
    public void loadAd(AdRequest request) {
        loading = true;
        AdQueue.fill(adUnitId, adListener, ad -> {
            loading = false;
            loaded = ad != null;
            if (loaded && adListener != null) {
                adListener.onAdLoaded();
            }
            return loaded;
        });
    }

    /** Shows the loaded ad once; the listener hears it closed. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        // Only onAdClosed is heard; AdMob calls onAdOpened when the ad appears and onAdClosed when
        // the user closes it.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdClosed();
            }
        });
    }
}

// Stand-in for AdMob's interstitial ad (obfuscated name com.google.android.gms.ads.f): it fills from AdQueue; showing it has no screen, so it closes at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class f {
    private String adUnitId;
    private AdListener adListener;
    private boolean loading;
    private boolean loaded;

    public f(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Whether a load is under way. */
    public boolean b() {
        return loading;
    }

    /** Whether an ad is loaded and not yet shown. */
    public boolean a() {
        return loaded;
    }

    /** Loads an ad. */
    public void a(AdRequest request) {
        loading = true;
        AdQueue.fill(adUnitId, adListener, ad -> {
            loading = false;
            loaded = ad != null;
            if (loaded && adListener != null) {
                adListener.a();
            }
            return loaded;
        });
    }

    /** Shows the loaded ad once; the listener hears it closed. */
    public void c() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.c();
            }
        });
    }
}

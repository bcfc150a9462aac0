// Stand-in for AdMob's native ad loader (com.google.android.gms.ads.AdLoader): a load delivers the ad queued for its unit (AdQueue) to the listener of its kind, or reports no fill.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.d;
import com.google.android.gms.ads.formats.e;

public class AdLoader {
    private final String adUnitId;
    private final d.OnAppInstallAdLoadedListener appInstallListener;
    private final e.OnContentAdLoadedListener contentListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        appInstallListener = builder.appInstallListener;
        contentListener = builder.contentListener;
        adListener = builder.adListener;
    }

    /** Loads an ad; one of a kind that no listener asked for counts as no fill. */
    public void a(AdRequest request) {
        AdQueue.fill(adUnitId, adListener, ad -> {
            if (ad instanceof d && appInstallListener != null) {
                appInstallListener.a((d) ad);
                return true;
            }
            if (ad instanceof e && contentListener != null) {
                contentListener.a((e) ad);
                return true;
            }
            return false;
        });
    }

    public static class Builder {
        private final String adUnitId;
        private d.OnAppInstallAdLoadedListener appInstallListener;
        private e.OnContentAdLoadedListener contentListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder a(d.OnAppInstallAdLoadedListener listener) {
            appInstallListener = listener;
            return this;
        }

        public Builder a(e.OnContentAdLoadedListener listener) {
            contentListener = listener;
            return this;
        }

        public Builder a(AdListener listener) {
            adListener = listener;
            return this;
        }

        /** Builds the loader. */
        public AdLoader a() {
            return new AdLoader(this);
        }
    }
}

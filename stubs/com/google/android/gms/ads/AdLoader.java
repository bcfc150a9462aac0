// Stand-in for AdMob's native ad loader (com.google.android.gms.ads.AdLoader): a load delivers the ad queued for its unit (AdQueue) to the listener of its kind, or reports no fill.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdLoader {
    private final String adUnitId;
    private final NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
    private final NativeContentAd.OnContentAdLoadedListener contentListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        appInstallListener = builder.appInstallListener;
        contentListener = builder.contentListener;
        adListener = builder.adListener;
    }

    /** Loads an ad; one of a kind that no listener asked for counts as no fill. */
    public void loadAd(AdRequest request) {
        // The request is ignored and only the queued ad decides the answer, whereas AdMob uses the
        // request's targeting.
        AdQueue.fill(adUnitId, adListener, ad -> {
            if (ad instanceof NativeAppInstallAd && appInstallListener != null) {
                appInstallListener.onAppInstallAdLoaded((NativeAppInstallAd) ad);
                return true;
            }
            if (ad instanceof NativeContentAd && contentListener != null) {
                contentListener.onContentAdLoaded((NativeContentAd) ad);
                return true;
            }
            return false;
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
        private NativeContentAd.OnContentAdLoadedListener contentListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstallListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /** Builds the loader. */
        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}

// Stand-in for AdMob's app-install ad as a load delivers it (obfuscated name com.google.android.gms.ads.formats.d); tests build one to queue it (AdQueue.queueAd).
package com.google.android.gms.ads.formats;

import java.util.List;

public class d extends NativeAppInstallAd {
    public d(CharSequence title, CharSequence body, CharSequence callToAction, NativeAd.Image icon,
             List<NativeAd.Image> images, Double starRating) {
        super(title, body, callToAction, icon, images, starRating);
    }

    public interface OnAppInstallAdLoadedListener {
        void a(d appInstallAd);
    }
}

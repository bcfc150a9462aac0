// Stand-in for AdMob's app-install native ad (com.google.android.gms.ads.formats.NativeAppInstallAd); tests build one to queue it (AdQueue.queueAd).
package com.google.android.gms.ads.formats;

import java.util.List;

public class NativeAppInstallAd extends NativeAd {
    private final Image icon;
    private final Double starRating;

    /**
     * The public constructor exists only here; AdMob's NativeAppInstallAd is abstract and comes
     * only from a load.
     */
    public NativeAppInstallAd(CharSequence title, CharSequence body, CharSequence callToAction, Image icon,
                              List<Image> images, Double starRating) {
        super(title, body, callToAction, images);
        this.icon = icon;
        this.starRating = starRating;
    }

    /** The app icon. */
    public Image getIcon() {
        return icon;
    }

    /** The star rating, or null. */
    public Double getStarRating() {
        return starRating;
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd);
    }
}

// Stand-in for AdMob's app-install native ad (com.google.android.gms.ads.formats.NativeAppInstallAd); a load delivers its subclass d.
package com.google.android.gms.ads.formats;

import java.util.List;

public abstract class NativeAppInstallAd extends NativeAd {
    private final Image icon;
    private final Double starRating;

    NativeAppInstallAd(CharSequence title, CharSequence body, CharSequence callToAction, Image icon,
                       List<Image> images, Double starRating) {
        super(title, body, callToAction, images);
        this.icon = icon;
        this.starRating = starRating;
    }

    /** The app icon. */
    public Image e() {
        return icon;
    }

    /** The star rating, or null. */
    public Double g() {
        return starRating;
    }
}

// Stand-in for AdMob's ad listener (com.google.android.gms.ads.AdListener).
package com.google.android.gms.ads;

/**
 * This class lacks AdMob's onAdOpened and onAdLeftApplication, so nothing here ever reports them.
 */
public abstract class AdListener {
    /** The ad loaded. */
    public void onAdLoaded() {
    }

    /** The load failed with an AdMob error code (3: no fill). */
    public void onAdFailedToLoad(int errorCode) {
    }

    /** The ad was closed. */
    public void onAdClosed() {
    }

    /** The ad was clicked. */
    public void onAdClicked() {
    }
}

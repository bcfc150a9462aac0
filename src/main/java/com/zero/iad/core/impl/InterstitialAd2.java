/*
 * Call setContext before show, and call show only after isLoaded returns true.
 */
package com.zero.iad.core.impl;

import android.content.Context;

/**
 * A platform's interstitial: loaded first, then shown full screen.
 */
public interface InterstitialAd2 extends AdPlatform {
    void setContext(Context context);

    boolean isLoaded();

    void show();
}

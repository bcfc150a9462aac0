/*
 * Call setAdSizeIndex before createAdView, because the view is built at the size of that index.
 */
package com.zero.iad.core.impl;

import android.content.Context;
import android.view.View;

/**
 * A platform's banner: it builds the view that shows the ad, at the size of the given index.
 */
public interface BannerAd extends AdPlatform {
    void setAdSizeIndex(int adSizeIndex);

    View createAdView(Context context);
}

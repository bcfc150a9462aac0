package com.android.core.stormui.data;

/**
 * Limits of the interstitial cache (IntentData.CACHE_*); cacheValidTime is in minutes.
 */
public class CacheData {

    // Usable before setCacheConfig: an ad kept 1 h (when networks expire it), 10 fills, 30 requests per version.
    public int successMaxTimes = 10;

    public int requestMaxTimes = 30;

    public int cacheValidTime = 60;
}

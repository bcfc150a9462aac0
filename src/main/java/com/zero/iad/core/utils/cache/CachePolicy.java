/*
 * Decides from ResponseCache's stored time whether a placement's answer is older than 30 minutes.
 */
package com.zero.iad.core.utils.cache;

/**
 * A cached answer serves its placement for 30 minutes; after that the placement asks the server
 * again. A placement with no cached answer asks it anyway.
 */
public class CachePolicy {
    private static final long MAX_AGE = 30 * 60 * 1000L;

    public static boolean shouldRefresh(String placementId) {
        // A placement never stored has time 0, so the difference is the whole clock value and it
        // refreshes; at exactly 30 minutes it does not yet refresh.
        return System.currentTimeMillis() - ResponseCache.getInstance().getTime(placementId) > MAX_AGE;
    }
}

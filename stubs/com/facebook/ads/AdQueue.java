// Stand-in part with no counterpart in Audience Network: the ads that tests and runs queue for the stand-in's loads.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Without a queued ad, every Audience Network load of the stand-in reports AdError.NO_FILL, as the
 * network does when it has nothing to show.
 */
public final class AdQueue {
    private static final Map<String, Integer> QUEUED = new HashMap<>();

    private AdQueue() {
    }

    /** Queues one ad: the next banner, interstitial or native load of placementId is filled. */
    public static synchronized void queueAd(String placementId) {
        QUEUED.merge(placementId, 1, Integer::sum);
    }

    private static synchronized boolean take(String placementId) {
        Integer count = QUEUED.remove(placementId);
        if (count != null && count > 1) {
            QUEUED.put(placementId, count - 1);
        }
        return count != null;
    }

    /**
     * Takes the ad queued for placementId and answers on the main looper: onFilled runs and the
     * listener hears onAdLoaded, or the listener hears the no-fill error.
     */
    static void fill(Ad ad, String placementId, AdListener listener, Runnable onFilled) {
        boolean filled = take(placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (filled) {
                onFilled.run();
            }
            if (listener == null) {
                return;
            }
            if (filled) {
                listener.onAdLoaded(ad);
            } else {
                listener.onError(ad, AdError.NO_FILL);
            }
        });
    }
}

// Stand-in part with no counterpart in AdMob: the ads that tests and runs queue for the stand-in's loads.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAd;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.function.Predicate;

/**
 * Without a queued ad, every AdMob load of the stand-in reports no fill, as the network does when it
 * has nothing to show.
 */
public final class AdQueue {
    /** The code AdMob gives a load that found no ad. */
    static final int ERROR_CODE_NO_FILL = 3;
    private static final Map<String, Queue<NativeAd>> QUEUED = new HashMap<>();

    private AdQueue() {
    }

    /**
     * Queues one ad for the next load of adUnitId: a banner (AdView) shows its title, an
     * interstitial (InterstitialAd) holds it until shown, and a native load (AdLoader) delivers it as
     * itself, a NativeAppInstallAd to the app-install listener and a NativeContentAd to the content
     * listener.
     */
    public static synchronized void queueAd(String adUnitId, NativeAd ad) {
        QUEUED.computeIfAbsent(adUnitId, id -> new ArrayDeque<>()).add(ad);
    }

    private static synchronized NativeAd take(String adUnitId) {
        Queue<NativeAd> ads = QUEUED.get(adUnitId);
        return ads == null ? null : ads.poll();
    }

    /**
     * Takes the ad queued for adUnitId and answers on the main looper: onAnswer gets the ad (null
     * when none is queued) and returns whether it used it; if not, listener hears no fill.
     */
    static void fill(String adUnitId, AdListener listener, Predicate<NativeAd> onAnswer) {
        NativeAd ad = take(adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!onAnswer.test(ad) && listener != null) {
                listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }
}

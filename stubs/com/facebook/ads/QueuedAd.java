// Stand-in part: what Audience Network's InterstitialAd and NativeAd share here (placement, listener, a load filled from AdQueue).
package com.facebook.ads;

abstract class QueuedAd<L extends AdListener> implements Ad {
    private final String placementId;
    L listener;
    boolean loaded;

    QueuedAd(String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdQueue.fill(this, placementId, listener, () -> loaded = true);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }
}

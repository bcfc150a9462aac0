// Stand-in for AdMob's ad request (com.google.android.gms.ads.AdRequest); the loads fill from AdQueue.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    /**
     * This builder has no options such as addKeyword or addTestDevice, which AdMob's builder
     * offers.
     */
    public static final class Builder {
        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

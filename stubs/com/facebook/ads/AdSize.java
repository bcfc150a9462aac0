// Stand-in for Audience Network's ad sizes (com.facebook.ads.AdSize), with the heights in dp (0: the whole screen).
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50(50),
    BANNER_HEIGHT_90(90),
    INTERSTITIAL(0);

    final int heightDp;

    AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}

// Stand-in for AdMob's banner sizes (com.google.android.gms.ads.AdSize).
package com.google.android.gms.ads;

public final class AdSize {
    /** 320 x 50 dp. */
    public static final AdSize BANNER = new AdSize(320, 50);
    /** 320 x 100 dp. */
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);
    /** 300 x 250 dp. */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    final int widthDp;
    final int heightDp;

    private AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}

// Stand-in for AdMob's ad listener (com.google.android.gms.ads.AdListener), in the obfuscated names its callers use.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** The ad loaded. */
    public void a() {
    }

    /** The load failed with an AdMob error code (3: no fill). */
    public void a(int errorCode) {
    }

    /** The ad was closed. */
    public void c() {
    }

    /** The ad was clicked. */
    public void d() {
    }
}

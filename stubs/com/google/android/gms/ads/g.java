// Stand-in for AdMob's video controller (obfuscated name com.google.android.gms.ads.g), the type mediation.f holds; no member of it is called.
package com.google.android.gms.ads;

public final class g {
}

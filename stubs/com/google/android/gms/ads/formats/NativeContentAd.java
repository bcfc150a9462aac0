// Stand-in for AdMob's content native ad (com.google.android.gms.ads.formats.NativeContentAd); a load delivers its subclass e.
package com.google.android.gms.ads.formats;

import java.util.List;

public abstract class NativeContentAd extends NativeAd {
    NativeContentAd(CharSequence title, CharSequence body, CharSequence callToAction, List<Image> images) {
        super(title, body, callToAction, images);
    }
}

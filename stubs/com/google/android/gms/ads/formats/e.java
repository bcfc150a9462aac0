// Stand-in for AdMob's content ad as a load delivers it (obfuscated name com.google.android.gms.ads.formats.e); tests build one to queue it (AdQueue.queueAd).
package com.google.android.gms.ads.formats;

import java.util.List;

public class e extends NativeContentAd {
    public e(CharSequence title, CharSequence body, CharSequence callToAction, List<NativeAd.Image> images) {
        super(title, body, callToAction, images);
    }

    public interface OnContentAdLoadedListener {
        void a(e contentAd);
    }
}

// Stand-in for AdMob's content native ad (com.google.android.gms.ads.formats.NativeContentAd); tests build one to queue it (AdQueue.queueAd).
package com.google.android.gms.ads.formats;

import java.util.List;

public class NativeContentAd extends NativeAd {
    /**
     * The ad is built directly here; AdMob's NativeContentAd is abstract and also offers getLogo()
     * and getAdvertiser().
     */
    public NativeContentAd(CharSequence title, CharSequence body, CharSequence callToAction, List<Image> images) {
        super(title, body, callToAction, images);
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd contentAd);
    }
}

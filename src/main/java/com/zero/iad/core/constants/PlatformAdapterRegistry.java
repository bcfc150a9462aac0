/*
 * Lists the adapter classes for each ad format (banner, interstitial and native), each array
 * holding one class for each of three platforms in the same platform order.
 */
package com.zero.iad.core.constants;

import com.zero.iad.core.impl.AdPlatform;
import com.zero.iad.core.platform.admob.AdmobBannerAd;
import com.zero.iad.core.platform.admob.AdmobInterstitialAd;
import com.zero.iad.core.platform.admob.AdmobNativeAd;
import com.zero.iad.core.platform.banner.GeminiBannerAd;
import com.zero.iad.core.platform.banner.GeminiInterstitialAd;
import com.zero.iad.core.platform.banner.GeminiNativeAd;
import com.zero.iad.core.platform.facebook.FacebookBannerAd;
import com.zero.iad.core.platform.facebook.FacebookInterstitialAd;
import com.zero.iad.core.platform.facebook.FacebookNativeAd;

public class PlatformAdapterRegistry {
    /**
     * Untyped Class arrays are assigned to Class<AdPlatform>[] through an unchecked conversion, so
     * the element type is not checked at compile time.
     */
    public static Class<AdPlatform>[] bannerAdapters = new Class[]{GeminiBannerAd.class, AdmobBannerAd.class, FacebookBannerAd.class};
    public static Class<AdPlatform>[] interstitialAdapters = new Class[]{GeminiInterstitialAd.class, AdmobInterstitialAd.class, FacebookInterstitialAd.class};
    public static Class<AdPlatform>[] nativeAdapters = new Class[]{GeminiNativeAd.class, AdmobNativeAd.class, FacebookNativeAd.class};
}

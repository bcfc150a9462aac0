/*
 * Sends one Google native ad request per placement id and reports each result back with that id
 * attached. loadNativeAd configures an AdLoader for app-install and/or content formats according
 * to the item's admob type. It converts each loaded ad to TAdNativeInfo and rejects any ad whose
 * title or description contains a sensitive word. Success, failure and clicks are forwarded to the
 * AdmobTadListener. The request itself is sent from a cached thread pool that all loader instances
 * share.
 */
package com.zero.iad.core.platform.admob;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.transsion.core.AppContext;
import com.zero.iad.core.R;
import com.zero.iad.core.bean.AdItem;
import com.zero.iad.core.bean.TAdError;
import com.zero.iad.core.bean.TAdNativeInfo;
import com.zero.iad.core.config.MediaConfigControl;
import com.zero.iad.core.impl.AdmobTadListener;
import com.zero.iad.core.utils.AdLogger;
import com.zero.iad.core.utils.PlatformUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class AdmobNativeLoader {
    private AdmobTadListener adListener;
    /**
     * Static, so every loader uses the same pool; idle threads are reused and new ones are created
     * on demand.
     */
    private static final ThreadPoolExecutor executor = (ThreadPoolExecutor)Executors.newCachedThreadPool();

    public AdmobNativeLoader(AdmobTadListener listener) {
        this.adListener = listener;
    }

    /**
     * adItem must be non-null, because its admob type is read immediately. The builder is set up
     * on the calling thread, and only the loadAd call runs on the pool.
     */
    public void loadNativeAd(final String placementId, final AdItem adItem) {
        AdLogger.getInstance().debug("AdNativeAdmobLoadUtil", "load adnob mPlacementId:=" + placementId);
        AdLoader.Builder builder = new AdLoader.Builder(AppContext.getContext(), placementId);
        // Type 1 enables both formats, type 3 only app-install ads and type 2 only content ads;
        // any other value registers neither format.
        if(adItem.getAdmob_type() == 1 || adItem.getAdmob_type() == 3){
            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                    TAdNativeInfo info = PlatformUtil.toNativeInfo(appInstallAd);
                    AdLogger.getInstance().logRes("AdNativeAdmobLoadUtil", R.string.request_google_native_complete);
                    AdLogger.getInstance().error("AdNativeAdmobLoadUtil", "AdmodAd title : " + info.getTitle()+"\nAdmodAd description : " + info.getDescription()+" mPlacementId:="+placementId);
                    // A sensitive word in either field turns this load into SENSITIVE_ERROR for
                    // this id, so the caller counts it as a failure rather than an ad.
                    if(MediaConfigControl.containsSensitiveWord(info.getTitle()) || MediaConfigControl.containsSensitiveWord(info.getDescription())){
                        if (adListener != null) {
                            adListener.onError(TAdError.SENSITIVE_ERROR, placementId);
                        }
                    }else {
                        // Tags the info as coming from an app-install ad.
                        info.setShowType(AdmobShowType.ADMOB_AD_TYPE_FOR_INSTALL);
                        if (adListener != null) {
                            adListener.onAdLoaded(info, placementId);
                        }
                    }

                }
            });
        }
        if(adItem.getAdmob_type() == 1 || adItem.getAdmob_type() == 2){
            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd contentAd) {
                    TAdNativeInfo info = PlatformUtil.toNativeInfo(contentAd);
                    AdLogger.getInstance().logRes("AdNativeAdmobLoadUtil", R.string.request_google_native_content);
                    AdLogger.getInstance().debug("AdNativeAdmobLoadUtil", "AdmodAd title : " + info.getTitle()+"AdmodAd description : " + info.getDescription()+" mPlacementId:="+placementId);

                    if(MediaConfigControl.containsSensitiveWord(info.getTitle()) || MediaConfigControl.containsSensitiveWord(info.getDescription())){
                        AdLogger.getInstance().debug("AdNativeAdmobLoadUtil", "ad isSensitive");
                        if (adListener != null) {
                            adListener.onError(TAdError.SENSITIVE_ERROR, placementId);
                        }
                    }else {
                        // Tags the info as coming from a content ad.
                        info.setShowType(AdmobShowType.ADMOB_AD_TYPE_FOR_CONTENT);
                        if (adListener != null) {
                            adListener.onAdLoaded(info, placementId);
                        }
                    }
                }
            });
        }

        final AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                TAdError error = PlatformUtil.getAdError(i);
                AdLogger.getInstance().error("AdNativeAdmobLoadUtil",error.getErrorMessage());
                if (adListener != null) {
                    adListener.onError(error, placementId);
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                if(adListener != null){
                    adListener.onAdClicked(placementId);
                }
            }
        }).build();

        // Submitted to the pool rather than run inline, so loadNativeAd returns before the request
        // is sent.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        });
    }
}

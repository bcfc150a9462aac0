package com.android.core.stormui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.android.core.stormui.InterstitialCache;
import com.android.core.stormui.StormCode;
import com.android.core.stormui.activity.WelcomeActivity;
import com.android.core.stormui.banner.DownwardBannerAd;
import com.android.core.stormui.banner.SelfDownwardBannerAd;
import com.android.core.stormui.banner.SelfUpwardBannerAd;
import com.android.core.stormui.banner.UpwardBannerAd;
import com.android.core.stormui.data.AdStyle;
import com.android.core.stormui.image.IconDownload;
import com.android.core.stormui.image.IconPictureDownload;
import com.android.core.stormui.image.NothingDownload;
import com.android.core.stormui.image.PictureDownload;
import com.android.core.stormui.image.PictureDownloadUtil;
import com.android.core.stormui.impl.AdDialogCallback;
import com.android.core.stormui.impl.IPictureDownLoad;
import com.android.core.stormui.log.CS;
import com.android.core.stormui.native_ad.activity.NativeAdStore;
import com.android.core.stormui.native_ad.activity.dialog.CommonDialogType1;
import com.android.core.stormui.native_ad.activity.dialog.CommonDialogType2;
import com.android.core.stormui.native_ad.activity.dialog.CommonDialogType3;
import com.android.core.stormui.native_ad.activity.dialog.CommonDialogType4;
import com.android.core.stormui.native_ad.activity.dialog.FootBall1DialogActivityAdShow;
import com.android.core.stormui.native_ad.activity.dialog.GoBattertyDialogActivityAdShow;
import com.android.core.stormui.native_ad.activity.dialog.YenType2DialogActivityAdShow;
import com.android.core.stormui.native_ad.activity.upward.CommonUpwardActivityAdShow;
import com.android.core.stormui.native_ad.dialog.BaseAdDialog;
import com.android.core.stormui.native_ad.dialog2.CommonType4WindAdDialog;
import com.android.core.stormui.native_ad.dialog2.FootBall1WindAdDialog;
import com.android.core.stormui.native_ad.dialog2.GoBatteryWindAdDialog;
import com.android.core.stormui.native_ad.dialog2.ImoWindAdDialog;
import com.android.core.stormui.native_ad.dialog2.TukoType2WindAdDialog;
import com.android.core.stormui.native_ad.dialog2.Uc1DialogWindAd;
import com.android.core.stormui.native_ad.dialog2.Xender2DialogWindAd;
import com.android.core.stormui.native_ad.dialog2.Yen2DialogWindAd;
import com.android.core.stormui.native_ad.downward.FootballType3DownwardWindAd;
import com.android.core.stormui.native_ad.downward.JiJiDownwardWindAd;
import com.android.core.stormui.native_ad.downward.SelfDownwardWindAd;
import com.android.core.stormui.native_ad.upward.ChromeUpwardWindAd;
import com.android.core.stormui.native_ad.upward.CommonUpward5WindAd;
import com.android.core.stormui.native_ad.upward.CommonUpwardWindAd;
import com.android.core.stormui.native_ad.upward.FunnyVideoUpwardAdView;
import com.android.core.stormui.native_ad.upward.TukoType1CompactUpwardAdView;
import com.android.core.stormui.native_ad.upward.TukoType1UpwardAdView;
import com.android.core.stormui.native_ad.upward.UC2UpwardAdView;
import com.zero.iad.core.ad.TAdNative;
import com.zero.iad.core.ad.request.TAdRequest;
import com.zero.iad.core.bean.TAdError;
import com.zero.iad.core.bean.TAdNativeInfo;
import com.zero.iad.core.impl.TAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Shows the ad of a styleType code for a slot (the table below; README, "Ad styles"): a native ad
 * in the style's activity (showType 1) or window (showType 2), the splash, a banner window or the
 * cached interstitial. What the ad does is reported to the caller's AdDialogCallback.
 */
public class AdShowController {

    private enum Kind { NATIVE, SPLASH, BANNER, INTERSTITIAL }

    /** A style: the activity (with its close broadcast) and window class that show it. */
    private static class Style {
        final Kind kind;
        final Class<? extends Activity> activity;
        final String closeAction;
        final Function<Context, BaseAdDialog> window;
        /** The style shows the ad's icon (whether it shows the image, AdTypeChecker says). */
        final boolean icon;

        Style(Kind kind, Class<? extends Activity> activity, String closeAction,
              Function<Context, BaseAdDialog> window, boolean icon) {
            this.kind = kind;
            this.activity = activity;
            this.closeAction = closeAction;
            this.window = window;
            this.icon = icon;
        }
    }

    private static final Map<String, Style> STYLES = new HashMap<>();

    private static void add(Style style, String... codes) {
        for (String code : codes) {
            STYLES.put(code, style);
        }
    }

    private static Style activity(Class<? extends Activity> activity, String closeAction,
                                  Function<Context, BaseAdDialog> window, boolean icon) {
        return new Style(Kind.NATIVE, activity, closeAction, window, icon);
    }

    private static Style window(Function<Context, BaseAdDialog> window, boolean icon) {
        return new Style(Kind.NATIVE, null, null, window, icon);
    }

    private static Style banner(Function<Context, BaseAdDialog> window) {
        return new Style(Kind.BANNER, null, null, window, false);
    }

    static {
        add(activity(CommonUpwardActivityAdShow.class, "common_upward_ad_show_activity_close",
                CommonUpwardWindAd::new, true), "9001", "9002", "9003", "9004", "8001", "8002", "8003", "8004");
        add(window(CommonUpward5WindAd::new, true), "9005", "9006");
        add(activity(CommonDialogType1.class, "common_type1_ad_show_activity_close", null, true), "9011", "8011");
        add(activity(CommonDialogType2.class, "common_type2_ad_show_activity_close", null, true), "9012", "8012");
        add(activity(CommonDialogType3.class, "common_type3_ad_show_activity_close", null, true), "9013", "8013");
        add(activity(CommonDialogType4.class, "common_type4_ad_show_activity_close",
                CommonType4WindAdDialog::new, true), "9014", "8014");
        add(window(SelfDownwardWindAd::new, true), "9021", "9022");
        add(new Style(Kind.SPLASH, WelcomeActivity.class, null, null, false), "9031");
        add(new Style(Kind.INTERSTITIAL, null, null, null, false), "9041");
        add(window(UC2UpwardAdView::new, false), "9101");
        add(window(TukoType1UpwardAdView::new, true), "9102");
        add(window(TukoType1CompactUpwardAdView::new, true), "9103");
        add(window(FunnyVideoUpwardAdView::new, true), "9104");
        add(activity(FootBall1DialogActivityAdShow.class, "football_type1_ad_show_activity_close",
                FootBall1WindAdDialog::new, true), "9111");
        add(activity(GoBattertyDialogActivityAdShow.class, "go_batterty_ad_show_activity_close",
                GoBatteryWindAdDialog::new, true), "9112");
        add(activity(YenType2DialogActivityAdShow.class, "yen_type2_ad_show_activity_close",
                Yen2DialogWindAd::new, false), "9113");
        add(window(ImoWindAdDialog::new, true), "9114");
        add(window(TukoType2WindAdDialog::new, false), "9115");
        add(window(Uc1DialogWindAd::new, false), "9116");
        add(window(Xender2DialogWindAd::new, true), "9117");
        add(window(JiJiDownwardWindAd::new, true), "9121");
        add(window(FootballType3DownwardWindAd::new, true), "9122");
        add(window(ChromeUpwardWindAd::new, true), "003", "101", "102");
        add(banner(UpwardBannerAd::new), "900", "901");
        add(banner(DownwardBannerAd::new), "902");
        add(banner(SelfUpwardBannerAd::new), "903");
        add(banner(SelfDownwardBannerAd::new), "904");
    }

    private Context context;
    /** Every window this controller has shown, and the native loads that have not shown yet. */
    private final List<BaseAdDialog> dialogs = new ArrayList<>();
    private final List<TAdNative> loads = new ArrayList<>();
    private String closeAction;

    public void show(String adSource, AdStyle style, Context context, int showType, String styleType,
                     String slotId, AdDialogCallback callback) {
        this.context = context;
        Style adStyle = STYLES.get(styleType);
        CS.Log().d("IStorm", "show styleType " + styleType + " from source " + adSource + " as " + showType);
        if (adStyle == null) {
            callback.onCode(StormCode.UNKNOWN_ERROR);
            return;
        }
        switch (adStyle.kind) {
            case SPLASH:
                AdManager.getInstance().setCallback(callback);
                context.startActivity(new Intent(context, WelcomeActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("placementId", slotId)
                        .putExtra("listener_id", callback.hashCode()));
                break;
            case BANNER:
                window(adStyle, context, callback).onEvent(slotId, styleType, -1);
                break;
            case INTERSTITIAL:
                showInterstitial(context, slotId, callback);
                break;
            default:
                loadNative(adStyle, style, context, showType, styleType, slotId, callback);
                break;
        }
    }

    /** Makes the style's window, reporting to the callback; stop() dismisses it. */
    private BaseAdDialog window(Style adStyle, Context context, AdDialogCallback callback) {
        BaseAdDialog dialog = adStyle.window.apply(context);
        dialogs.add(dialog);
        dialog.setListener(callback);
        return dialog;
    }

    /** Ends the native loads still running, dismisses the windows shown and closes the activity-style ad shown. */
    public void stop() {
        for (TAdNative load : loads) {
            load.destroy();
        }
        loads.clear();
        for (BaseAdDialog dialog : dialogs) {
            dialog.dismiss();
        }
        dialogs.clear();
        if (closeAction != null) {
            context.sendBroadcast(new Intent(closeAction));
            closeAction = null;
        }
    }

    /** Shows the interstitial CacheService cached; without one, starts caching for the slot. */
    private void showInterstitial(Context context, String slotId, AdDialogCallback callback) {
        InterstitialCache cache = InterstitialCache.getInstance(context);
        if (cache.hasValidCache()) {
            cache.getInterstitialAd().show();
            callback.onShow();
        } else {
            cache.startCache(slotId);
            callback.onCode(StormCode.AD_NO_FILL);
        }
    }

    private void loadNative(final Style adStyle, final AdStyle style, final Context context, final int showType,
                            final String styleType, String slotId, final AdDialogCallback callback) {
        final TAdNative adNative = new TAdNative(context);
        loads.add(adNative);
        adNative.setPlacementId(slotId);
        adNative.setAdRequest(new TAdRequest.TAdRequestBuild().showByApk(true).setListener(new TAdListener() {
            @Override
            public void onAdLoaded(final TAdNativeInfo info) {
                pictureDownloadFor(adStyle, styleType, info).downLoadImage(info,
                        new PictureDownloadUtil.DrawbleDownloadCallBack() {
                            @Override
                            public void onSucceed(Drawable icon, Drawable picture) {
                                if (loads.remove(adNative)) {
                                    display(adStyle, style, context, showType, styleType, adNative, info, icon,
                                            picture, callback);
                                }
                            }

                            @Override
                            public void onFailed() {
                                loads.remove(adNative);
                                callback.onCode(StormCode.AD_PICTURE_DOWNLOAD_FAIL);
                            }
                        });
            }

            @Override
            public void onAdDownload(String url) {
                callback.onMessage(url);
            }

            @Override
            public void onError(TAdError error) {
                loads.remove(adNative);
                callback.onCode(StormCode.formatCode(error));
            }

            @Override
            public void onTimeOut() {
                loads.remove(adNative);
                callback.onCode(StormCode.AD_TIME_OUT);
            }
        }).build());
        adNative.loadAd();
    }

    /** Fetches what the style shows and the ad has: icon, image, both or nothing. */
    private static IPictureDownLoad pictureDownloadFor(Style adStyle, String styleType, TAdNativeInfo info) {
        boolean icon = adStyle.icon && AdStyleUtils.hasIcon(info);
        boolean picture = (AdTypeChecker.isImageType(styleType) || AdTypeChecker.isTukoImageType(styleType))
                && AdStyleUtils.hasImage(info);
        if (icon && picture) {
            return new IconPictureDownload();
        }
        return icon ? new IconDownload() : picture ? new PictureDownload() : new NothingDownload();
    }

    private void display(Style adStyle, AdStyle style, Context context, int showType, String styleType,
                         TAdNative adNative, TAdNativeInfo info, Drawable icon, Drawable picture,
                         AdDialogCallback callback) {
        if (adStyle.activity == null || (showType == AdStyle.WindowShowType && adStyle.window != null)) {
            BaseAdDialog dialog = window(adStyle, context, callback);
            dialog.bindAd(style, adNative, styleType, info, icon, picture);
            dialog.show();
        } else {
            NativeAdStore.getInstance().fill(adNative, info, icon, picture, callback);
            closeAction = adStyle.closeAction;
            context.startActivity(new Intent(context, adStyle.activity)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("zero_ad_id", adNative.hashCode() + info.hashCode())
                    .putExtra("zero_type", styleType)
                    .putExtra("zero_ad_style", style));
        }
    }
}

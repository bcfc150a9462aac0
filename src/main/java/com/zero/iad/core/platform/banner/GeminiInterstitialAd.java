/*
 * Shows a self-served interstitial ad in TAdActivity and passes that activity's outcome back to a
 * TAdListener through broadcasts. bindAdItem stores the item and accepts it only when its source
 * is AD_SELF. loadAd then marks the ad ready, either at once for HTML creatives or after the image
 * at iurl downloads, and at that point registers an AdEventReceiver. The receiver's presence is
 * the loaded flag: show launches the activity only while the receiver exists, and isLoaded reports
 * it. Click, close or error broadcasts end the cycle by unregistering the receiver, while show
 * broadcasts leave it registered; destroy also unregisters it and drops the context, listener and
 * intercept.
 */
package com.zero.iad.core.platform.banner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import com.transsion.core.AppContext;
import com.zero.iad.core.bean.AdItem;
import com.zero.iad.core.bean.TAdError;
import com.zero.iad.core.constants.BroadcastActions;
import com.zero.iad.core.http.callback.DrawableResponseListener;
import com.zero.iad.core.http.request.DownLoadRequest;
import com.zero.iad.core.http.request.RequestBase;
import com.zero.iad.core.impl.InterceptHandler;
import com.zero.iad.core.impl.InterstitialAd2;
import com.zero.iad.core.impl.Intercept;
import com.zero.iad.core.impl.TAdListener;
import com.zero.iad.core.ui.activity.TAdActivity;
import com.zero.iad.core.utils.AdLogger;
import com.zero.iad.core.utils.PlatformUtil;

import java.lang.ref.WeakReference;

/**
 * Gemini彈窗廣告模塊
 */
public class GeminiInterstitialAd implements InterstitialAd2, InterceptHandler {

    private static final String TAG = "AdInterstitialGemini";

    /**
     * Set by bindAdItem. It supplies the creative, the landing targets and the ad id that suffixes
     * each broadcast action, and it is passed whole to TAdActivity.
     */
    private AdItem adItem;
    /**
     * Used to start TAdActivity and to open landing pages. openLandingPage does nothing while this
     * is null, which is the state after destroy.
     */
    private Context mContext;
    private String placementId;
    private TAdListener adListener;
    /**
     * Non-null exactly while broadcasts are registered; isLoaded and show read it as the ready
     * flag.
     */
    private AdEventReceiver receiver;
    private Intercept intercept = null;

    public GeminiInterstitialAd() {
    }

    @Override
    public void setContext(Context context) {
        this.mContext = context;
    }

    @Override
    public boolean isPlatformAvailable() {
        return true;
    }

    /**
     * 执行点击动作
     */
    private void handleClick() {
        // Exceptions from opening the landing page are printed and swallowed, so a bad URL cannot
        // break the broadcast callback that triggers the click.
        try {
            openLandingPage(mContext, adItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty deeplink wins, and the landing URL is passed along with it. Otherwise a
     * non-empty landing URL is opened directly, and with neither nothing happens. A webview value
     * of 1 sets onlyUseBrowser on both paths.
     */
    private void openLandingPage(Context context, AdItem adItem) {
        if (adItem != null && context != null) {
            if (!TextUtils.isEmpty(adItem.getDeeplink())) {
                boolean onlyUseBrowser = adItem.getWebview() == 1;
                PlatformUtil.openUrl(context, adItem.getDeeplink(), adItem.getLanding_url(), 0,
                        intercept, onlyUseBrowser);
            } else if (!TextUtils.isEmpty(adItem.getLanding_url())) {
                boolean onlyUseBrowser = adItem.getWebview() == 1;
                PlatformUtil.openLandingUrl(context, adItem.getLanding_url(), intercept, onlyUseBrowser);
            }
        }
    }

    /**
     * 加载廣告
     */
    @Override
    public void loadAd() {
        // A null item, which bindAdItem allows, is reported as UNKNOWN_ERROR.
        if (adItem != null) {
            // HTML creatives (html_flag 1 with markup in adm) need no download, so loading
            // succeeds synchronously.
            if (adItem.getHtml_flag() == 1 && !TextUtils.isEmpty(adItem.getAdm())) {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                // The null check keeps repeated loadAd calls from registering a second receiver
                // while the first is live.
                if (receiver == null) {
                    receiver = new AdEventReceiver(this, adListener);
                    registerReceiver2();
                }
            } else if (!TextUtils.isEmpty(adItem.getIurl())) {
                // 下载图片
                new DownLoadRequest()
                        .setListener(new DrawableResponseListener() {
                            // A null drawable counts as neither success nor failure: no callback
                            // fires and the ad stays unloaded.
                            @Override
                            public void onRequestSuccess(int i, Drawable drawable, RequestBase request) {
                                // After destroy adListener is null, and the ad stays unloaded.
                                if (drawable != null && adListener != null) {
                                    adListener.onAdLoaded();
                                    if (receiver == null) {
                                        receiver = new AdEventReceiver(GeminiInterstitialAd.this, adListener);
                                        registerReceiver2();
                                    }
                                }
                            }

                            // Download failures go to the listener unchanged, and no receiver is
                            // registered.
                            @Override
                            protected void onRequestError(TAdError error) {
                                if (adListener != null) {
                                    adListener.onError(error);
                                }
                            }
                        })
                        .setUrl(adItem.getIurl())
                        .netRequestPreExecute();
            } else {
                // With neither HTML nor an image URL there is nothing to display, so INVALID_URL
                // is reported.
                if (adListener != null) {
                    adListener.onError(TAdError.INVALID_URL);
                }
            }
        } else {
            if (adListener != null) {
                adListener.onError(TAdError.UNKNOWN_ERROR);
            }
        }
    }

    @Override
    public void show() {
        // Without a receiver nothing would hear the activity's result. Until loading succeeds, and
        // after a click, close, error or destroy, show therefore does nothing.
        if (receiver != null && adItem != null) {
            Intent intent = new Intent(mContext, TAdActivity.class);
            // Android requires NEW_TASK when an activity is started from a context that is not an
            // Activity, and mContext may be such a context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // The activity receives the whole AdItem under the key aditem, so AdItem must be
            // usable as an Intent extra.
            intent.putExtra("aditem", adItem);
            mContext.startActivity(intent);
        }
    }

    @Override
    public boolean isLoaded() {
        return (receiver != null && adItem != null);
    }

    @Override
    public boolean bindAdItem(AdItem adItem) {
        this.adItem = adItem;
        if (adItem != null) {
            // Only AD_SELF items are accepted. A rejected item is still stored: a non-self item
            // leaves adItem set and returns false.
            switch (adItem.getAdSource()) {
                case AD_SELF:
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    @Override
    public void setIntercept(Intercept intercept) {
        this.intercept = intercept;
    }

    @Override
    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public void setAdListener(TAdListener listener) {
        this.adListener = listener;
    }

    @Override
    public void destroy() {
        // Unregistering first stops late broadcasts from reaching a listener that is about to be
        // cleared. adItem is kept, so isLoaded turns false only because receiver is now null.
        unregisterReceiver2();
        mContext = null;
        adListener = null;
        intercept = null;
        AdLogger.getInstance().debug(TAG, "destroy");
    }

    /**
     * Callers must assign receiver and bind a non-null adItem before this runs, since both are
     * dereferenced here. Registration uses AppContext's context, so unregisterReceiver2 must use
     * the same one.
     */
    private void registerReceiver2() {
        IntentFilter filter = new IntentFilter();
        // All three actions carry the ad id, so only this ad's broadcasts match.
        filter.addAction(BroadcastActions.interstitialAdAction + "_" + adItem.getAdId());
        filter.addAction(BroadcastActions.interstitialShow + "_" + adItem.getAdId());
        filter.addAction(BroadcastActions.interstitialError + "_" + adItem.getAdId());
        // From Android 13 (TIRAMISU) a runtime receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED limits delivery to this app's own broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            AppContext.getContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            AppContext.getContext().registerReceiver(receiver, filter);
        }

        AdLogger.getInstance().debug(TAG, "registerInterstitialAdReceiver");
    }

    private void unregisterReceiver2() {
        // The null check makes repeat calls harmless, for example destroy after a click broadcast
        // has already unregistered. Unregistering an unknown receiver would throw
        // IllegalArgumentException.
        if (receiver != null) {
            AppContext.getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * 事件接收器
     */
    private static class AdEventReceiver extends BroadcastReceiver {

        /**
         * Weak references keep the registered receiver from holding the ad and listener alive.
         * Once the ad is collected, onReceive ignores every broadcast.
         */
        private WeakReference<GeminiInterstitialAd> interstitialRef;
        private WeakReference<TAdListener> listenerRef;

        AdEventReceiver(GeminiInterstitialAd interstitialAd, TAdListener listener) {
            this.interstitialRef = new WeakReference<>(interstitialAd);
            this.listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null) {
                    GeminiInterstitialAd interstitialAd = interstitialRef.get();
                    if (interstitialAd != null) {
                        // A prefix match is enough because each registered action is a base action
                        // followed by an ad-id suffix.
                        if (action.startsWith(BroadcastActions.interstitialAdAction)) {
                            // ad_clicked 0 means a click. Any other value, including a missing
                            // extra (default 1), is treated as a close.
                            int adClicked = intent.getIntExtra("ad_clicked", 1);
                            if (adClicked == 0) {
                                AdLogger.getInstance().debug(TAG, "onReceive");
                                if (interstitialRef.get() != null) {
                                    interstitialRef.get().handleClick();
                                }
                                if (listenerRef.get() != null) {
                                    listenerRef.get().onAdClicked();
                                }
                            } else {
                                if (listenerRef.get() != null) {
                                    listenerRef.get().onAdClosed();
                                }
                            }

                            // A click or close ends the ad's cycle, so the receiver is dropped and
                            // isLoaded becomes false; showing again needs another loadAd.
                            interstitialAd.unregisterReceiver2();
                            interstitialAd.receiver = null;
                        } else if (action.startsWith(BroadcastActions.interstitialShow)) {
                            if (listenerRef.get() != null) {
                                listenerRef.get().onAdShow();
                            }
                        } else if (action.startsWith(BroadcastActions.interstitialError)) {
                            if (listenerRef.get() != null) {
                                // The error is wrapped with code -101 and the activity's reason
                                // text, which is null when the extra is absent.
                                String reason = intent.getStringExtra("reason");
                                listenerRef.get().onError(new TAdError(-101, reason));
                            }
                            // An error ends the cycle just like a click or close.
                            interstitialAd.unregisterReceiver2();
                            interstitialAd.receiver = null;
                        }
                    }
                }
            }
        }
    }
}

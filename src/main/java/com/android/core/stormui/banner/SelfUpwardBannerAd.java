/*
 * Shows a full-width banner ad with a close button in a BaseAdDialog window at the bottom of the
 * screen. onEvent, after the base class runs, finds the banner and close views, builds a request
 * whose listener shows the dialog once the ad displays, and starts loading. A click on the ad or
 * on the close view ends in dismiss, which destroys the banner before the base dismiss. Errors and
 * timeouts only report a code to the inherited listener. SelfDownwardBannerAd reuses all of this
 * and only moves the window to the top.
 */
package com.android.core.stormui.banner;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.core.stormui.AppResources;
import com.android.core.stormui.StormCode;
import com.android.core.stormui.log.CS;
import com.android.core.stormui.native_ad.dialog.BaseAdDialog;
import com.zero.iad.core.ad.TAdBannerView;
import com.zero.iad.core.ad.request.TAdRequest;
import com.zero.iad.core.bean.TAdError;
import com.zero.iad.core.impl.TAdListener;

public class SelfUpwardBannerAd extends BaseAdDialog implements View.OnClickListener {

    private TAdBannerView bannerView;
    private final String logTag = "SelfBannerUpwordward";

    public SelfUpwardBannerAd(Context c) {
        super(c);

    }

    /**
     * Unlike the other banners, this does not start rootLayout invisible. A subclass that calls
     * super here can then replace the gravity.
     */
    @Override
    protected void prepareWindow() {

        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
    }

    @Override
    protected int getLayoutId() {
        return AppResources.Layout.self_banner_wind_main;
    }

    @Override
    public void onEvent(String placementId, String styleType, int size) {
        super.onEvent(placementId, styleType, size);
        bannerView = contentView.findViewById(AppResources.Id.self_banner_tv);
        // The layout must contain the close view, since it is used without a null check, and
        // tapping it runs onClick, which dismisses.
        ImageView closeView = contentView.findViewById(AppResources.Id.self_banner_close);
        closeView.setOnClickListener(this);

        TAdRequest request = new TAdRequest.TAdRequestBuild().setListener(new TAdListener() {
            @Override
            public void onError(TAdError error) {//广告请求失败
                CS.Log().d(logTag, "ad  onError");
                if (listener != null) {
                    listener.onCode(StormCode.formatCode(error));

                }
            }

            @Override
            public void onAdLoaded() {//广告加载完毕
                CS.Log().d(logTag, "ad onAdLoaded");
            }

            @Override
            public void onAdClicked() {
                // A click on the ad dismisses the dialog, and the overridden dismiss also destroys
                // the banner.
                dismiss();//点击后取消显示
                CS.Log().d(logTag, "ad  onAdClicked");
            }

            @Override
            public void onAdShow() {//开始展示
                // The window appears only once the ad displays, so a failed load never shows an
                // empty bar.
                show();//展示该广告spread view
                CS.Log().d(logTag, "ad  onAdShow");
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onTimeOut() {//广告请求超时
                CS.Log().d(logTag, "ad  onTimeOut");
                if (listener != null) {
                    listener.onCode(StormCode.AD_TIME_OUT);

                }
            }
        }).build();

        // If the layout has no banner view, no load starts and the listener never hears back.
        if (bannerView != null) {

            bannerView.setAdRequest(request);
            bannerView.setPlacementId(placementId);
            // MATCH_PARENT width matches the full-width window set in prepareWindow.
            bannerView.setBannerWH(true, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (size != -1) {
                bannerView.setmAdBannerSize(size);
            }

            bannerView.loadAd();//显示广告
            CS.Log().d(logTag, "ad  begin load ad");
        }
    }

    @Override
    public void onShowContent() {

        if (rootLayout != null) {
            rootLayout.setVisibility(View.VISIBLE);
        }
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
        CS.Log().d(logTag, "showChildAd() be called");
    }

    @Override
    protected void onRelease() {
        super.onRelease();
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        if (rootLayout != null) {
            rootLayout.setVisibility(View.GONE);
        }
        CS.Log().d(logTag, "shrinkAd() be called");
    }

    @Override
    public void dismiss() {
        if (bannerView != null) {
            bannerView.destroy();
        }
        super.dismiss();
    }

    /**
     * Only the close view registers this listener, so any call here means the user closed the
     * banner.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }
}

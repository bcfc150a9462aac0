/*
 * Shows a banner ad in a full-width BaseAdDialog window pinned to the bottom of the screen,
 * starting with the root layout invisible. onEvent, after the base class runs, finds the banner
 * view, gives the banner's parent layout a background color for style "901", builds a request
 * whose listener shows the dialog when the ad displays and dismisses it on click, then starts
 * loading. onShowContent and onRelease switch the root and content views between visible and gone,
 * and dismiss destroys the banner before the base dismiss. Errors and timeouts only report a code
 * to the inherited listener.
 */
package com.android.core.stormui.banner;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.core.stormui.AppResources;
import com.android.core.stormui.StormCode;
import com.android.core.stormui.log.CS;
import com.android.core.stormui.native_ad.dialog.BaseAdDialog;
import com.zero.iad.core.ad.TAdBannerView;
import com.zero.iad.core.ad.request.TAdRequest;
import com.zero.iad.core.bean.TAdError;
import com.zero.iad.core.impl.TAdListener;

public class UpwardBannerAd extends BaseAdDialog {

    private TAdBannerView bannerView;
    private final String logTag = "BannerUpwordwardWindShow";

    public UpwardBannerAd(Context c) {
        super(c);
    }

    @Override
    protected void prepareWindow() {
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The root stays invisible until onShowContent makes it visible.
        rootLayout.setVisibility(View.INVISIBLE);
        layoutParams.gravity = Gravity.BOTTOM;
    }

    @Override
    protected int getLayoutId() {
        return AppResources.Layout.banner_up_wind_main;//横幅
    }

    @Override
    public void onEvent(String placementId, String styleType, int size) {
        // contentView must already be set when the base onEvent returns, since it is used below
        // without a null check.
        super.onEvent(placementId, styleType, size);
        bannerView = contentView.findViewById(AppResources.Id.banner_view);

        LinearLayout bannerLl = contentView.findViewById(AppResources.Id.banner_parent_ll);
        // styleType must not be null, because equals is called on it before anything else. Only
        // style "901" gets the background color.
        if (styleType.equals("901") && bannerLl!=null){
            // getColor(int, Theme) exists from API 23, while the test is strictly greater than M,
            // so API 23 itself still takes the one-argument form, which also works there.
            if (Build.VERSION.SDK_INT>Build.VERSION_CODES.M){
                bannerLl.setBackgroundColor(context.getResources().getColor (AppResources.Color.color_ff000000,null));
            }else {
                bannerLl.setBackgroundColor(context.getResources().getColor (AppResources.Color.color_ff000000));
            }

        }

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
                // The overridden dismiss destroys the banner view before the base dismiss runs.
                dismiss();//点击后取消显示
                CS.Log().d(logTag, "ad  onAdClicked");
            }

            @Override
            public void onAdShow() {//开始展示
                // The dialog is shown only when the ad displays, so a failed or timed-out request
                // leaves nothing on screen.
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

        // If the layout has no banner view, no load starts and the listener is never called.
        if (bannerView != null) {

            bannerView.setAdRequest(request);
            bannerView.setPlacementId(placementId);
            // The banner wraps its content inside the full-width window, so any space beside it
            // shows the parent layout's background.
            bannerView.setBannerWH(true, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A size of -1 keeps the banner's own size.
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
        // The null check covers a dismiss that runs before onEvent has found the banner view.
        if (bannerView != null) {
            bannerView.destroy();
        }
        super.dismiss();
    }
}

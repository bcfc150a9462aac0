/*
 * Shows a native ad in a dialog pinned to the bottom of the screen and plays an enter animation
 * when its content appears. prepareWindow sets bottom gravity on the inherited layoutParams.
 * bindAd inflates and fills the ad layout inside a TAdNativeClean container and registers its
 * clickable views with TAdNative, and onShowContent runs the animation. The animating flag links
 * these: onShowContent sets it, and the animation's end clears it and reports onShow to the
 * inherited listener. While the flag is set, onClick ignores the close and nope views.
 */
package com.android.core.stormui.native_ad.upward;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.core.stormui.AppResources;
import com.android.core.stormui.utils.AdTypeChecker;
import com.android.core.stormui.listener.AnimationEndListener;
import com.android.core.stormui.data.AdStyle;
import com.android.core.stormui.log.CS;
import com.android.core.stormui.native_ad.dialog.BaseAdDialog;
import com.zero.iad.core.ad.TAdNative;
import com.zero.iad.core.bean.TAdNativeInfo;
import com.zero.iad.core.widget.TAdNativeClean;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * 底部弹出的原生广告窗口，带进入动画
 */
public class ChromeUpwardWindAd extends BaseAdDialog implements View.OnClickListener {
    /**
     * Loaded on the first show and reused after that. Its end listener clears animating and
     * reports onShow.
     */
    private Animation enterAnimation;
    private final String logTag = "ChromeUpwardWindAdShow";

    public ChromeUpwardWindAd(Context context) {
        super(context);
    }

    @Override
    protected void prepareWindow() {
        // Only the gravity is changed here; the other window parameters keep whatever the base
        // class gave them.
        layoutParams.gravity = Gravity.BOTTOM;
    }

    @Override
    protected int getLayoutId() {
        return AppResources.Layout.chrom_wind_main;
    }

    /**
     * Works only when adNative, nativeInfo and a non-empty adTypeID are given; otherwise nothing
     * is inflated or registered. mAdStyle is not read here, so the slot type alone decides the
     * button row and its colors.
     */
    @Override
    public void bindAd(AdStyle mAdStyle, TAdNative adNative, String adTypeID,
                       TAdNativeInfo nativeInfo,
                       Drawable mIconDrawable,
                       Drawable mImageDrawable) {
        
        if (adNative != null
                && !TextUtils.isEmpty(adTypeID)
                && nativeInfo != null) {
            
            TAdNativeClean contentView = (TAdNativeClean) this.contentView.findViewById(AppResources.Id.native_layout);

            LinearLayout nativeView = (LinearLayout) LayoutInflater.from(context).inflate(AppResources.Layout.chrome_real_layout, contentView, false);
            ImageView adClose = (ImageView) nativeView.findViewById(AppResources.Id.ad_input_close);
            TextView adNope = (TextView) nativeView.findViewById(AppResources.Id.ad_input_nope);
            TextView adClick = (TextView) nativeView.findViewById(AppResources.Id.ad_input_click);
            TextView adTitle = (TextView) nativeView.findViewById(AppResources.Id.ad_input_title);
            TextView adDes = (TextView) nativeView.findViewById(AppResources.Id.ad_input_des);
            GifImageView adIcon = (GifImageView) nativeView.findViewById(AppResources.Id.ad_input_icon);
            LinearLayout adButtonLl = (LinearLayout) nativeView.findViewById(AppResources.Id.chrom_button_ll);
            LinearLayout topView = (LinearLayout) nativeView.findViewById(AppResources.Id.top_content_view);
            GifImageView adImage = (GifImageView) nativeView.findViewById(AppResources.Id.ad_input_image);

            // Slot "003" hides the whole button row, which later also keeps adClick from being the
            // call-to-action view and adNope from getting a listener. Slots "101" and "102" keep
            // the row but switch to grey nope text and another click background, and any other
            // slot keeps the layout as inflated.
            if("003".equals(adTypeID)){
                adButtonLl.setVisibility(View.GONE);
            }else{
                switch (adTypeID){
                    case "101":
                    case "102":
                        adNope.setTextColor(context.getResources().getColor(AppResources.Color.color_ffa0a0a0));
                        adClick.setBackgroundResource(AppResources.Drawable.opera_click_bg);
                        break;
                }
            }
            if (nativeInfo != null) {
                // The icon view is turned on when the ad carries either a ready drawable or a
                // non-empty icon URL; it can still be hidden below if mIconDrawable is null.
                if (nativeInfo.getIcon() != null) {
                    if (nativeInfo.getIcon().getIconDrawable() != null) {
                        adIcon.setVisibility(View.VISIBLE);
                    } else if (!TextUtils.isEmpty(nativeInfo.getIcon().getIconUrl())) {
                        adIcon.setVisibility(View.VISIBLE);
                    }
                }
                // The image row is shown only for slot types accepted by
                // AdTypeChecker.isImageType. The ad must also carry an image drawable or a
                // non-empty URL.
                if (nativeInfo.getImage() != null) {
                    if(AdTypeChecker.isImageType(adTypeID)){
                        if (nativeInfo.getImage().getDrawable() != null) {
                            topView.setVisibility(View.VISIBLE);
                        } else if (!TextUtils.isEmpty(nativeInfo.getImage().getUrl())) {
                            topView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            // The image step below checks adImage's own visibility, which the checks above leave
            // as it is; topView is the row they switch on.
            contentView.addNativeAdView(nativeView, nativeInfo);
            contentView.setHeadlineView(adTitle);
            if (adIcon.getVisibility() == View.VISIBLE) {
                if (mIconDrawable != null) {
                    adIcon.setImageDrawable(mIconDrawable);
                    contentView.setIconView(adIcon);
                } else {
                    adIcon.setVisibility(View.GONE);
                }
            }
            if (adImage.getVisibility() == View.VISIBLE) {
                if (mImageDrawable != null) {
                    adImage.setImageDrawable(mImageDrawable);
                    contentView.setImageView(adImage);
                } else {
                    adImage.setVisibility(View.GONE);
                }
            }
            // adClick becomes the call-to-action view only while the button row is visible, so for
            // slot "003" no call-to-action view is set.
            contentView.setBodyView(adDes);
            if (adButtonLl.getVisibility() == View.VISIBLE) {
                contentView.setCallToActionView(adClick);
            }
            contentView.setVisibility(View.VISIBLE);
            adTitle.setText(nativeInfo.getTitle());
            adDes.setText(nativeInfo.getDescription());

            // Besides the single parts, the whole nativeView goes to registerViews; adClick is
            // added only when the button row shows, and the close and nope views are left for this
            // class's listener.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(adTitle);
            clickableViews.add(adIcon);
            clickableViews.add(adImage);
            if (adButtonLl.getVisibility() == View.VISIBLE) {
                clickableViews.add(adClick);
            }
            clickableViews.add(adDes);
            clickableViews.add(nativeView);

            if (adNative != null) {
                adNative.registerViews(contentView, clickableViews, nativeInfo);
            }
            adClose.setOnClickListener(this);
            if (adButtonLl.getVisibility() == View.VISIBLE) {
                adNope.setOnClickListener(this);
            }

            CS.Log().d(logTag, "initView finished");
        }
    }

    @Override
    public void onShowContent() {
        if (enterAnimation == null) {
            enterAnimation = AnimationUtils.loadAnimation(context, AppResources.Anim.ad_upware_enter);
            enterAnimation.setAnimationListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    animating = false;
                    if (listener != null) {
                        listener.onShow();
                    }
                }
            });
        }
        // The flag is raised before the view is shown and the animation started, so clicks that
        // arrive during the animation are dropped until onAnimationEnd clears it.
        animating = true;
        contentView.setVisibility(View.VISIBLE);
        contentView.startAnimation(enterAnimation);
    }

    /**
     * Shared by onShowContent, the animation's end listener and onClick; it starts false, so
     * clicks work before any animation has run.
     */
    private boolean animating = false;

    @Override
    public void onClick(View v) {
        // Only the close view and, when the button row shows, the nope view have this listener,
        // and both dismiss the dialog.
        if (animating) {
            return;
        }
        if (v.getId() == AppResources.Id.ad_input_close) {
            dismiss();
        } else if (v.getId() == AppResources.Id.ad_input_nope) {
            dismiss();
        }
    }
}

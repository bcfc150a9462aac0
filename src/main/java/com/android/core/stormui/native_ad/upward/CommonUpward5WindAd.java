/*
 * Fills an upward-style native ad window for slot types 9005 and 9006, reusing the inner layout of
 * the downward window. bindAd inflates the ad layout into the TAdNativeClean container, applies
 * the board form, click-button style and icon choice from the AdStyle, fills the icon and image
 * from the passed drawables, and registers the views with TAdNative. Only the close view gets this
 * class's click listener, and a click on it always dismisses.
 */
package com.android.core.stormui.native_ad.upward;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.core.stormui.AppResources;
import com.android.core.stormui.utils.AdStyleUtils;
import com.android.core.stormui.data.AdStyle;
import com.android.core.stormui.log.CS;
import com.android.core.stormui.widget.CircleImageView;
import com.zero.iad.core.ad.TAdNative;
import com.zero.iad.core.bean.TAdNativeInfo;
import com.zero.iad.core.widget.TAdNativeClean;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * 上推式原生广告窗口（9005、9006 广告位）
 */
public class CommonUpward5WindAd extends UpwardWindAdView implements View.OnClickListener {

    private final String logTag = "CommonUpward5WindAdShow";

    public CommonUpward5WindAd(Context context) {
        super(context);
    }

    /**
     * Same main layout as the downward window; bindAd looks up its common_downward_win container.
     */
    @Override
    protected int getLayoutId() {
        return AppResources.Layout.common_downward_wind_main;
    }

    /**
     * Runs only with adNative, nativeInfo and a non-empty adTypeID; a null mAdStyle becomes a
     * default AdStyle so every getter below has an object.
     */
    @Override
    public void bindAd(AdStyle mAdStyle, TAdNative adNative,String adTypeID,
                       TAdNativeInfo nativeInfo,
                       Drawable mIconDrawable,
                       Drawable mImageDrawable) {

        if (adNative != null
                && !TextUtils.isEmpty(adTypeID)
                && nativeInfo != null) {

            if (mAdStyle == null) {
                mAdStyle = new AdStyle();
            }
            TAdNativeClean contentView = (TAdNativeClean) this.contentView.findViewById(AppResources.Id.common_downward_win);

            LinearLayout nativeLayout = (LinearLayout) LayoutInflater
                    .from(context)
                    .inflate(AppResources.Layout.common_downward_real_layout, contentView, false);

            TextView adTitle = (TextView) nativeLayout.findViewById(AppResources.Id.common_downward_title);
            TextView adSubTitle = (TextView) nativeLayout.findViewById(AppResources.Id.common_downward_des);
            GifImageView adIcon = (GifImageView) nativeLayout.findViewById(AppResources.Id.common_downward_icon);
            TextView adClick = (TextView) nativeLayout.findViewById(AppResources.Id.common_downward_click);
            ImageView downCancel = (ImageView) nativeLayout.findViewById(AppResources.Id.common_downward_close);
            GifImageView adImage = (GifImageView) nativeLayout.findViewById(AppResources.Id.common_downward_image);
            CircleImageView adCornerIcon = (CircleImageView) nativeLayout.findViewById(AppResources.Id.common_downward_corner_icon);
            LinearLayout contentParent = (LinearLayout) nativeLayout.findViewById(AppResources.Id.content_parent);

            adTitle.setText(nativeInfo.getTitle());
            adSubTitle.setText(nativeInfo.getDescription());

            // Slot 9006 lets AdStyleUtils.showAdImage decide on the large image, while 9005 and
            // unlisted slots leave adImage as the layout has it.
            switch (adTypeID) {
                case "9006":
                    AdStyleUtils.showAdImage(adTypeID,nativeInfo,adImage);
                    break;
                case "9005":
                    break;
            }

            // The board form applies to every slot here, not just one: value "1" gives the content
            // block the upward parent background.
            if(mAdStyle.getBoardForm().equals("1")){
                contentParent.setBackgroundResource(AppResources.Drawable.commupward_parent_bg);
            }
            CS.Log().d(logTag,"boardForm:="+mAdStyle.getBoardForm());

            //广告样式 —— 转化按钮
            AdStyleUtils.applyClickButtonStyle(adClick, mAdStyle);

            // Icon type "2" picks the round corner icon and any other value the regular one; when
            // the ad has no icon, neither is turned on here.
            if(AdStyleUtils.hasIcon(nativeInfo)){
                if(mAdStyle.getIconType().equals("2")){
                    adCornerIcon.setVisibility(View.VISIBLE);
                }else{
                    adIcon.setVisibility(View.VISIBLE);
                }
            }

            CS.Log().d(logTag,"Adstyle:="+mAdStyle.toString());
            contentView.addNativeAdView(nativeLayout, nativeInfo);
            contentView.setHeadlineView(adTitle);
            contentView.setBodyView(adSubTitle);

            // A chosen view whose drawable is null is hidden again instead of being filled and
            // registered with the container.
            if (adIcon.getVisibility() == View.VISIBLE) {
                if (mIconDrawable != null) {
                    adIcon.setImageDrawable(mIconDrawable);
                    contentView.setIconView(adIcon);
                } else {
                    adIcon.setVisibility(View.GONE);
                }
            }
            if (adCornerIcon.getVisibility() == View.VISIBLE) {
                if (mIconDrawable != null) {
                    adCornerIcon.setImageDrawable(mIconDrawable);
                    contentView.setIconView(adCornerIcon);
                } else {
                    adCornerIcon.setVisibility(View.GONE);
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
            // adClick is set as the call-to-action view with no condition, unlike the windows that
            // can hide their button row.
            contentView.setCallToActionView(adClick);
            contentView.setVisibility(View.VISIBLE);

            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(adTitle);
            clickableViews.add(adIcon);
            clickableViews.add(adCornerIcon);
            clickableViews.add(adImage);
            clickableViews.add(adClick);
            clickableViews.add(adSubTitle);
            // The whole nativeLayout is registered along with its parts; downCancel is not, and it
            // only dismisses.
            clickableViews.add(nativeLayout);

            if (adNative != null) {
                adNative.registerViews(contentView, clickableViews,nativeInfo);
            }

            downCancel.setOnClickListener(this);

            CS.Log().d(logTag, "initView finished");
        }
    }

    @Override
    public void onClick(View v) {
        // Only downCancel has this listener, and no animation state is checked, so a tap dismisses
        // at any time.
        if (v.getId() == AppResources.Id.common_downward_close) {
            dismiss();
        }
    }
}

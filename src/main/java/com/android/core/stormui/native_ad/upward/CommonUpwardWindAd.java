/*
 * Fills an upward-style native ad window whose look depends on the slot type. The 900x and 800x
 * slots each turn on a different mix of close views, arrow, button row, large image and ad tag,
 * and unlisted slots only get the optional arrow. bindAd applies these choices first, then picks
 * one icon view, fills the icon and image from the passed drawables and chooses the call-to-action
 * view from what ended up visible. Last, it registers the clickable views with TAdNative. Every
 * view given this class's listener dismisses the window on click.
 */
package com.android.core.stormui.native_ad.upward;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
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
 * 上推式原生广告窗口，按广告位类型切换版式
 */
public class CommonUpwardWindAd extends UpwardWindAdView implements View.OnClickListener {

    private final String logTag = "CommonUpwardWindAdShow";

    public CommonUpwardWindAd(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        // Shares the downward window's main layout; bindAd looks up its common_downward_win
        // container and inflates common_upward_real_layout into it.
        return AppResources.Layout.common_downward_wind_main;
    }

    /**
     * Runs only with adNative, nativeInfo and a non-empty adTypeID. Order matters: the slot switch
     * sets visibilities that the tag switch, the drawable checks and the call-to-action choice all
     * read afterwards.
     */
    @Override
    public void bindAd(AdStyle mAdStyle, TAdNative adNative,String adTypeID,
                       TAdNativeInfo nativeInfo,
                       Drawable mIconDrawable,
                       Drawable mImageDrawable) {

        if (adNative != null
                && !TextUtils.isEmpty(adTypeID)
                && nativeInfo != null) {

            // A null style is replaced by a default AdStyle so the getters in both switches have
            // an object.
            if (mAdStyle == null) {
                mAdStyle = new AdStyle();
            }
            TAdNativeClean contentView = (TAdNativeClean) this.contentView.findViewById(AppResources.Id.common_downward_win);

            FrameLayout nativeLayout = (FrameLayout) LayoutInflater
                    .from(context)
                    .inflate(AppResources.Layout.common_upward_real_layout, contentView, false);

            // There are two close views: imageadClose belongs to the large image and is shown only
            // with it, while adClose is the top close view used by 9001 and 8001.
            ImageView imageadClose = (ImageView) nativeLayout.findViewById(AppResources.Id.common_upward_image_close);
            ImageView adClose = (ImageView) nativeLayout.findViewById(AppResources.Id.common_upward_close);
            TextView adNope = (TextView) nativeLayout.findViewById(AppResources.Id.common_upward_nope);
            TextView adClick = (TextView) nativeLayout.findViewById(AppResources.Id.common_upward_click);
            TextView adTitle = (TextView) nativeLayout.findViewById(AppResources.Id.common_upward_title);
            TextView adDes = (TextView) nativeLayout.findViewById(AppResources.Id.common_upward_des);
            GifImageView adIcon = (GifImageView) nativeLayout.findViewById(AppResources.Id.common_upward_icon);
            CircleImageView adCornerIcon = (CircleImageView) nativeLayout.findViewById(AppResources.Id.common_upward_corner_icon);
            GifImageView adImage = (GifImageView) nativeLayout.findViewById(AppResources.Id.common_upward_image);
            ImageView adGo = (ImageView) nativeLayout.findViewById(AppResources.Id.common_upward_go);
            TextView adTag1 = (TextView) nativeLayout.findViewById(AppResources.Id.common_upward_AD_1);
            TextView adTag2 = (TextView) nativeLayout.findViewById(AppResources.Id.common_upward_AD_2);
            TextView adTag3 = (TextView) nativeLayout.findViewById(AppResources.Id.common_upward_AD_3);
            TextView adTag4 = (TextView) nativeLayout.findViewById(AppResources.Id.common_upward_AD_4);
            TextView adTag5 = (TextView) nativeLayout.findViewById(AppResources.Id.common_upward_AD_5);
            LinearLayout adButtonLl = (LinearLayout) nativeLayout.findViewById(AppResources.Id.common_upward_button_ll);

            adTitle.setText(nativeInfo.getTitle());
            adDes.setText(nativeInfo.getDescription());

            // 9001 and 8001 show the top close view and may change the background; 9002 and 8002
            // show the button row; 9003 and 8003 show the image, plus its close view when
            // showAdImage made it visible. 9004 and 8004 combine the button row and the image. The
            // arrow adGo appears when isArrowIconShow is true, except for 8002 and 8004, which
            // never turn it on.
            switch (adTypeID) {
                case "9001":
                    adClose.setVisibility(View.VISIBLE);
                    if(mAdStyle.isArrowIconShow()){
                        adGo.setVisibility(View.VISIBLE);
                    }
                    if(mAdStyle.getBoardForm().equals("1")){
                        nativeLayout.setBackgroundResource(AppResources.Drawable.commupward_parent_bg);
                    }
                    CS.Log().d(logTag,"boardForm:="+mAdStyle.getBoardForm());
                    break;
                case "9002":
                    adButtonLl.setVisibility(View.VISIBLE);
                    AdStyleUtils.applyClickButtonStyle(adClick, mAdStyle);//转化按钮
                    AdStyleUtils.applyCancelButtonStyle(adNope, mAdStyle);//取消按钮
                    if(mAdStyle.isArrowIconShow()){
                        adGo.setVisibility(View.VISIBLE);
                    }
                    if(mAdStyle.getBoardForm().equals("1")){
                        nativeLayout.setBackgroundResource(AppResources.Drawable.commupward_parent_bg);
                    }
                    break;
                case "9003":
                    if(mAdStyle.isArrowIconShow()){
                        adGo.setVisibility(View.VISIBLE);
                    }
                    AdStyleUtils.showAdImage(adTypeID,nativeInfo,adImage);
                    // The image close view follows showAdImage's result, so it stays off when the
                    // image is not shown.
                    if(adImage.getVisibility()==View.VISIBLE){
                        imageadClose.setVisibility(View.VISIBLE);
                    }
                    break;
                case "9004":
                    AdStyleUtils.showAdImage(adTypeID,nativeInfo,adImage);
                    adButtonLl.setVisibility(View.VISIBLE);
                    AdStyleUtils.applyClickButtonStyle(adClick, mAdStyle);//转化按钮
                    AdStyleUtils.applyCancelButtonStyle(adNope, mAdStyle);//取消按钮
                    if(mAdStyle.isArrowIconShow()){
                        adGo.setVisibility(View.VISIBLE);
                    }
                    break;

                case "8001":
                    adClose.setVisibility(View.VISIBLE);
                    if(mAdStyle.isArrowIconShow()){
                        adGo.setVisibility(View.VISIBLE);
                    }
                    if(mAdStyle.getBoardForm().equals("1")){
                        nativeLayout.setBackgroundResource(AppResources.Drawable.commupward_parent_bg);
                    }
                    break;
                case "8002":
                    adButtonLl.setVisibility(View.VISIBLE);
                    // When the ad's own call-to-action text is non-empty, it is written into the
                    // style's forward button text before the click button is styled; an empty one
                    // keeps the style's text.
                    if (!TextUtils.isEmpty(nativeInfo.getAdCallToAction())) {
                        mAdStyle.setForwardBtnText(nativeInfo.getAdCallToAction());
                    }
                    AdStyleUtils.applyClickButtonStyle(adClick, mAdStyle);
                    AdStyleUtils.applyCancelButtonStyle(adNope, mAdStyle);
                    if(mAdStyle.getBoardForm().equals("1")){
                        nativeLayout.setBackgroundResource(AppResources.Drawable.commupward_parent_bg);
                    }
                    break;
                case "8003":
                    if(mAdStyle.isArrowIconShow()){
                        adGo.setVisibility(View.VISIBLE);
                    }
                    AdStyleUtils.showAdImage(adTypeID,nativeInfo,adImage);
                    if(adImage.getVisibility()==View.VISIBLE){
                        imageadClose.setVisibility(View.VISIBLE);
                    }
                    break;
                case "8004":
                    adButtonLl.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(nativeInfo.getAdCallToAction())) {
                        mAdStyle.setForwardBtnText(nativeInfo.getAdCallToAction());
                    }
                    AdStyleUtils.applyClickButtonStyle(adClick, mAdStyle);//转化按钮
                    AdStyleUtils.applyCancelButtonStyle(adNope, mAdStyle);//取消按钮
                    AdStyleUtils.showAdImage(adTypeID,nativeInfo,adImage);
                    if(adImage.getVisibility()==View.VISIBLE){
                        imageadClose.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    if(mAdStyle.isArrowIconShow()){
                        adGo.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            // Only the 800x slots place an ad tag. The tag position picks one of five tag views,
            // and any other value, such as "7", falls back to tag 2. Position "5" sits on the
            // image and is shown only if the image is visible at this moment.
            switch (adTypeID) {
                case "8002":
                case "8004":
                case "8003":
                case "8001":
                    switch (mAdStyle.getAdTagPosition()){
                        case "1":
                            adTag1.setVisibility(View.VISIBLE);
                            AdStyleUtils.applyAdTagStyle(adTag1,mAdStyle);
                            break;
                        case "2":
                            adTag2.setVisibility(View.VISIBLE);
                            AdStyleUtils.applyAdTagStyle(adTag2,mAdStyle);
                            break;
                        case "3":
                            adTag3.setVisibility(View.VISIBLE);
                            AdStyleUtils.applyAdTagStyle(adTag3,mAdStyle);
                            break;
                        case "4":
                            adTag4.setVisibility(View.VISIBLE);
                            AdStyleUtils.applyAdTagStyle(adTag4,mAdStyle);
                            break;
                        case "5":
                            if(adImage.getVisibility() == View.VISIBLE){
                                adTag5.setVisibility(View.VISIBLE);
                                AdStyleUtils.applyAdTagStyle(adTag5,mAdStyle);
                            }
                            break;
                        default:
                            adTag2.setVisibility(View.VISIBLE);
                            AdStyleUtils.applyAdTagStyle(adTag2,mAdStyle);
                    }
                break;
            }

            CS.Log().d(logTag,"Adstyle:="+mAdStyle.toString());
            // Icon type "2" selects the round corner icon and anything else the regular icon; no
            // icon view is turned on when the ad has none.
            if(AdStyleUtils.hasIcon(nativeInfo)){
                if(mAdStyle.getIconType().equals("2")){
                    adCornerIcon.setVisibility(View.VISIBLE);
                }else{
                    adIcon.setVisibility(View.VISIBLE);
                }
            }

            contentView.addNativeAdView(nativeLayout, nativeInfo);
            contentView.setHeadlineView(adTitle);
            contentView.setBodyView(adDes);

            // A visible icon or image with no drawable is hidden again and is not registered with
            // contentView; a hidden image takes its close view and tag 5 with it.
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
                    imageadClose.setVisibility(View.GONE);
                    adTag5.setVisibility(View.GONE);
                }
            }
            // A call-to-action view is set only when exactly one of the button row and the arrow
            // is visible: the row alone gives adClick, the arrow alone gives adGo. With both, as
            // for 9004 with the arrow flag on, none is set.
            if (adButtonLl.getVisibility() == View.VISIBLE&&adGo.getVisibility()==View.GONE) {
                contentView.setCallToActionView(adClick);
            } else  if (adGo.getVisibility() == View.VISIBLE&&adButtonLl.getVisibility()==View.GONE) {
                contentView.setCallToActionView(adGo);
            }
            contentView.setVisibility(View.VISIBLE);

            // adClick is registered only when the button row shows, and the whole nativeLayout is
            // registered too; the close views and adNope are left for this class's listener.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(adTitle);
            clickableViews.add(adIcon);
            clickableViews.add(adCornerIcon);
            clickableViews.add(adImage);
            if (adButtonLl.getVisibility() == View.VISIBLE) {
                clickableViews.add(adClick);
            }
            clickableViews.add(adDes);
            clickableViews.add(nativeLayout);

            if (adNative != null) {
                adNative.registerViews(contentView, clickableViews,nativeInfo);
            }


            // Both close views get the listener even when hidden, while adNope gets it only when
            // the button row shows.
            adClose.setOnClickListener(this);
            imageadClose.setOnClickListener(this);
            if (adButtonLl.getVisibility() == View.VISIBLE) {
                adNope.setOnClickListener(this);
            }
            CS.Log().d(logTag, "initView finished");

        }
    }

    @Override
    public void onClick(View v) {
        // Any view carrying this listener dismisses the window, and no animation state is checked.
        dismiss();
    }
}

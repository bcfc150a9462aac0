/*
 * Fills a downward-style native ad window from a loaded ad and lets the user close it with a close
 * view, a drop hint or a touch gesture. bindAd inflates the inner ad layout into the
 * TAdNativeClean container found in the inherited contentView. It then sets the texts, picks a
 * regular or a corner icon, fills the icon and image from the passed drawables and registers the
 * clickable views with TAdNative. onTouch feeds touches to the inherited gestureDetector, and both
 * onTouch and onClick ignore input while the inherited isAnimating flag is set.
 */
package com.android.core.stormui.native_ad.downward;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
 * 下拉式原生广告窗口，支持手势关闭
 */
public class SelfDownwardWindAd extends DownwardWindAd implements View.OnClickListener,View.OnTouchListener {

    private final String logTag = "SelfDownwardWindAdShow";

    public SelfDownwardWindAd(Context context) {
        super(context);
    }

    /**
     * The upward windows return this same main layout, and bindAd expects it to hold the
     * common_downward_win container.
     */
    @Override
    protected int getLayoutId() {
        return AppResources.Layout.common_downward_wind_main;
    }

    /**
     * Does nothing unless adNative, nativeInfo and a non-empty adTypeID are all given. The steps
     * run in a fixed order: texts and style first, then which icon and image views are turned on,
     * then attaching to the container. Only views that are still visible and have a drawable are
     * wired up, and click registration comes last. A null mAdStyle is replaced by a default
     * AdStyle so the style getters below have an object to call.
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

            // The inner layout is inflated with the container as parent but attachToRoot false, so
            // it is not added here; it is handed to addNativeAdView below.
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
            ImageView dropHintIcon = (ImageView) nativeLayout.findViewById(AppResources.Id.common_downward_drop);
            CircleImageView adCornerIcon = (CircleImageView) nativeLayout.findViewById(AppResources.Id.common_downward_corner_icon);
            LinearLayout contentParent = (LinearLayout) nativeLayout.findViewById(AppResources.Id.content_parent);

            adTitle.setText(nativeInfo.getTitle());
            adSubTitle.setText(nativeInfo.getDescription());

            // Only slot 9021 reads the board form: value "1" gives the content block the downward
            // parent background, and other slots keep the layout's background.
            switch (adTypeID) {
                case "9021":
                    if(mAdStyle.getBoardForm().equals("1")){
                        contentParent.setBackgroundResource(AppResources.Drawable.commdownward_parent_bg);
                    }
                    CS.Log().d(logTag,"boardForm:="+mAdStyle.getBoardForm());
                    break;
            }

            //广告样式 —— 广告位类型
            switch (adTypeID) {
                // Only slot 9022 lets AdStyleUtils.showAdImage decide on the large image, so for
                // other slots adImage keeps the visibility the layout gives it.
                case "9022":
                    AdStyleUtils.showAdImage(adTypeID,nativeInfo,adImage);
                    break;
            }

            //广告样式 —— 转化按钮
            AdStyleUtils.applyClickButtonStyle(adClick, mAdStyle);

            // Icon type "2" selects the round corner icon and any other value the regular icon;
            // when the ad has no icon, neither view is turned on here.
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

            // Each icon or image view that is visible at this point gets the preloaded drawable
            // and is registered with the container; if that drawable is null, the view is hidden
            // instead of being left empty.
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

                    // The drop hint appears only together with a filled image and only when
                    // dragIcon is DragIconSelect.
                    if(mAdStyle.getDragIcon() == AdStyle.DragIconSelect){
                        dropHintIcon.setVisibility(View.VISIBLE);
                    }

                } else {
                    adImage.setVisibility(View.GONE);
                }
            }
            contentView.setCallToActionView(adClick);
            contentView.setVisibility(View.VISIBLE);

            // All six content views go to registerViews whether visible or not; the close and drop
            // views are left out and get this class's click listener instead.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(adTitle);
            clickableViews.add(adIcon);
            clickableViews.add(adCornerIcon);
            clickableViews.add(adImage);
            clickableViews.add(adClick);
            clickableViews.add(adSubTitle);

            if (adNative != null) {
                adNative.registerViews(contentView, clickableViews,nativeInfo);
            }

            downCancel.setOnClickListener(this);
            dropHintIcon.setOnClickListener(this);
            // Touches anywhere on the inner layout reach onTouch, which hands them to the gesture
            // detector used for closing by gesture.
            nativeLayout.setOnTouchListener(this);
            nativeLayout.setLongClickable(true);

            CS.Log().d(logTag, "initView finished");
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        CS.Log().d(logTag, "onTouch...");

        // While the window animates, the touch is reported as unhandled and never reaches the
        // detector, so no gesture begins mid-animation.
        if (isAnimating) {
            return false;
        }

        gestureDetector.onTouchEvent(event);
        //只有返回true才能响应fling手势

        return true;
    }

    @Override
    public void onClick(View v) {
        // Clicks during animation are dropped; after that, the close view and the drop hint both
        // dismiss the window.
        if (isAnimating) {
            return;
        }

        if (v.getId() == AppResources.Id.common_downward_close) {
            dismiss();
        }else if(v.getId() == AppResources.Id.common_downward_drop){
            dismiss();
        }
    }
}

/*
 * Binds a native ad into a full-screen animated dialog with a title, a description, an optional
 * icon and image, and an action button. bindAd decides from the ad info which of icon and image to
 * show and fills only those with the passed drawables. It then names the parts to the
 * TAdNativeClean container and registers them as clickable, the action button included. The class
 * sets no click listener of its own, and the style argument is not read.
 */
package com.android.core.stormui.native_ad.dialog2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.core.stormui.AppResources;
import com.android.core.stormui.data.AdStyle;
import com.android.core.stormui.log.CS;
import com.android.core.stormui.utils.AdTypeChecker;
import com.zero.iad.core.ad.TAdNative;
import com.zero.iad.core.bean.TAdNativeInfo;
import com.zero.iad.core.widget.TAdNativeClean;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class GoBatteryWindAdDialog extends AnimatedDialog{
    private final String tag = "GoBattertyDialogWindAdShow";

    public GoBatteryWindAdDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return AppResources.Layout.go_batterty_wind_main;
    }

    @Override
    public void bindAd(AdStyle style, TAdNative adNative, String adType, TAdNativeInfo info, Drawable icon, Drawable image) {
        // A missing ad, type or info skips binding entirely, leaving the layout unfilled.
        if((adNative == null) || TextUtils.isEmpty(adType) || (info == null)){
            return ;
        }

        TAdNativeClean go_main = (TAdNativeClean) contentView.findViewById(AppResources.Id.go_batterty_wn_native_layout);
        LinearLayout real_layout = (LinearLayout) LayoutInflater.from(context).inflate(AppResources.Layout.go_batterty_real_layout, go_main, false);
        TextView go_title = (TextView) real_layout.findViewById(AppResources.Id.go_batterty_title);
        TextView go_desc = (TextView) real_layout.findViewById(AppResources.Id.go_batterty_des_tv);
        GifImageView go_icon = (GifImageView) real_layout.findViewById(AppResources.Id.go_batterty_icon);
        GifImageView go_image = (GifImageView) real_layout.findViewById(AppResources.Id.go_batterty_image);
        TextView go_action = (TextView) real_layout.findViewById(AppResources.Id.go_batterty_click);

        // The icon shows with a drawable or a non-empty URL. The image additionally needs
        // AdTypeChecker.isImageType(adType) to be true.
        if (info != null) {
            if (info.getIcon() != null) {
                if (info.getIcon().getIconDrawable() != null) {
                    go_icon.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(info.getIcon().getIconUrl())) {
                    go_icon.setVisibility(View.VISIBLE);
                }
            }
            if (info.getImage() != null && AdTypeChecker.isImageType(adType)) {
                if (info.getImage().getDrawable() != null) {
                    go_image.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(info.getImage().getUrl())) {
                    go_image.setVisibility(View.VISIBLE);
                }
            }
        }

        go_main.addNativeAdView(real_layout,info);
        go_main.setHeadlineView(go_title);

        // A view that is visible but has no passed drawable is hidden again. For example, an image
        // URL present with a null image argument gives a GONE image view that is never handed to
        // the container.
        if ((go_icon.getVisibility() == View.VISIBLE)) {
            if(icon != null) {
                go_icon.setImageDrawable(icon);
                go_main.setIconView(go_icon);
            }else {
                go_icon.setVisibility(View.GONE);
            }
        }

        if ((go_image.getVisibility() == View.VISIBLE)) {
            if(image != null) {
                go_image.setImageDrawable(image);
                go_main.setImageView(go_image);
            }else {
                go_image.setVisibility(View.GONE);
            }
        }

        go_main.setBodyView(go_desc);
        // The action view is named to the container as its call-to-action and is also listed as
        // clickable below.
        go_main.setCallToActionView(go_action);
        go_main.setVisibility(View.VISIBLE);

        go_title.setText(info.getTitle());
        go_desc.setText(info.getDescription());

        // Every listed view routes taps to the ad, and views left GONE are listed too.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(go_title);
        clickableViews.add(go_icon);
        clickableViews.add(go_image);
        clickableViews.add(go_action);
        clickableViews.add(go_desc);
        clickableViews.add(real_layout);

        if (adNative != null) {
            adNative.registerViews(go_main, clickableViews, info);
        }
        CS.Log().d(tag,"initView finished");
    }
}

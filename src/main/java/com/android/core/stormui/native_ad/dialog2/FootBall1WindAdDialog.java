/*
 * Binds a native ad into a full-screen animated dialog with a title, a description, an optional
 * icon, an optional image and a close button. bindAd first decides from the ad info which of icon
 * and image to show. It then fills only the shown ones with the passed drawables, hands the parts
 * to the TAdNativeClean container and registers them as clickable. The style argument is not read.
 */
package com.android.core.stormui.native_ad.dialog2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public class FootBall1WindAdDialog extends AnimatedDialog implements View.OnClickListener {
    private final String tag = "FootBall1DialogWindAdShow";

    public FootBall1WindAdDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return AppResources.Layout.football_type1_wind_main;
    }

    @Override
    public void bindAd(AdStyle style, TAdNative adNative, String adType, TAdNativeInfo info, Drawable icon, Drawable image) {
        // A missing ad, type or info skips all binding, leaving the layout unfilled and the close
        // button without a listener.
        if ((adNative == null) || TextUtils.isEmpty(adType) || (info == null)) {
            return;
        }

        TAdNativeClean football_main = (TAdNativeClean) contentView.findViewById(AppResources.Id.football_type1_wn_native_layout);
        FrameLayout real_layout = (FrameLayout) LayoutInflater.from(context).inflate(AppResources.Layout.football_type1_real_layout, football_main, false);
        ImageView football_close = (ImageView) real_layout.findViewById(AppResources.Id.football_type1_close);
        TextView football_title = (TextView) real_layout.findViewById(AppResources.Id.football_type1_title);
        TextView football_desc = (TextView) real_layout.findViewById(AppResources.Id.football_type1_des);
        GifImageView football_icon = (GifImageView) real_layout.findViewById(AppResources.Id.football_type1_icon);
        GifImageView football_image = (GifImageView) real_layout.findViewById(AppResources.Id.football_type1_image);

        // An icon counts as present if it has a drawable or a non-empty URL. The image also needs
        // an ad type that AdTypeChecker.isImageType accepts. Failing those tests, the view keeps
        // the visibility its layout gives it.
        if (info != null) {
            if (info.getIcon() != null) {
                if (info.getIcon().getIconDrawable() != null) {
                    football_icon.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(info.getIcon().getIconUrl())) {
                    football_icon.setVisibility(View.VISIBLE);
                }
            }
            if (info.getImage() != null && AdTypeChecker.isImageType(adType)) {
                if (info.getImage().getDrawable() != null) {
                    football_image.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(info.getImage().getUrl())) {
                    football_image.setVisibility(View.VISIBLE);
                }
            }
        }

        football_main.addNativeAdView(real_layout,info);
        football_main.setHeadlineView(football_title);

        // A view marked visible but with no drawable passed in is hidden again. For example, an
        // icon with only a URL and a null icon argument ends up GONE and is never given to the
        // container.
        if ((football_icon.getVisibility() == View.VISIBLE)) {
            if (icon != null) {
                football_icon.setImageDrawable(icon);
                football_main.setIconView(football_icon);
            } else {
                football_icon.setVisibility(View.GONE);
            }
        }

        if ((football_image.getVisibility() == View.VISIBLE)) {
            if (image != null) {
                football_image.setImageDrawable(image);
                football_main.setImageView(football_image);
            } else {
                football_image.setVisibility(View.GONE);
            }
        }

        // The description TextView itself is the body view here, and it gets its text just below.
        football_main.setBodyView(football_desc);
        football_main.setVisibility(View.VISIBLE);

        football_title.setText(info.getTitle());
        football_desc.setText(info.getDescription());

        // The close button is not in this list, so its taps come to onClick rather than to the ad.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(football_title);
        clickableViews.add(football_icon);
        clickableViews.add(football_image);
        clickableViews.add(football_desc);
        clickableViews.add(real_layout);

        if (adNative != null) {
            adNative.registerViews(football_main, clickableViews, info);
        }
        // The close button is the only view using this listener.
        football_close.setOnClickListener(this);
        CS.Log().d(tag, "initView finished");
    }

    @Override
    public void onClick(View v) {
        // Close clicks during the enter animation are ignored, so the dialog stays up until
        // onShow has fired.
        if (animating) {
            return;
        }
        dismiss();
    }
}

/*
 * Binds a native ad into a full-screen animated dialog with a title, a description block, an
 * optional icon and image, an action button and a close view. bindAd decides from the ad info
 * which of icon and image to show, and fills only those with the passed drawables. It then hands
 * the parts to the TAdNativeClean container and registers them as clickable. Taps on the close
 * view dismiss the dialog once the enter animation has ended. The style argument is not read.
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

public class ImoWindAdDialog extends AnimatedDialog implements View.OnClickListener {
    private final String tag = "FootBall1DialogWindAdShow";

    public ImoWindAdDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return AppResources.Layout.imo_wind_main;
    }

    @Override
    public void bindAd(AdStyle style, TAdNative adNative, String adType, TAdNativeInfo info, Drawable icon, Drawable image) {
        // A missing ad, type or info skips binding entirely, so the close view gets no listener
        // either.
        if ((adNative == null) || TextUtils.isEmpty(adType) || (info == null)) {
            return;
        }

        TAdNativeClean imo_main = (TAdNativeClean) contentView.findViewById(AppResources.Id.imo_wn_native_layout);
        LinearLayout real_layout = (LinearLayout) LayoutInflater.from(context).inflate(AppResources.Layout.imo_real_layout, imo_main, false);
        TextView imo_close = (TextView) real_layout.findViewById(AppResources.Id.imo_close);
        TextView imo_title = (TextView) real_layout.findViewById(AppResources.Id.imo_title);
        TextView imo_desc = (TextView) real_layout.findViewById(AppResources.Id.imo_des_tv);
        LinearLayout imo_desc_ll = (LinearLayout) real_layout.findViewById(AppResources.Id.imo_des_ll);
        GifImageView imo_icon = (GifImageView) real_layout.findViewById(AppResources.Id.imo_icon);
        GifImageView imo_image = (GifImageView) real_layout.findViewById(AppResources.Id.imo_image);
        TextView imo_action = (TextView) real_layout.findViewById(AppResources.Id.imo_click);

        // The icon shows with a drawable or a non-empty URL. The image also needs
        // AdTypeChecker.isImageType to accept the ad type.
        if (info != null) {
            if (info.getIcon() != null) {
                if (info.getIcon().getIconDrawable() != null) {
                    imo_icon.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(info.getIcon().getIconUrl())) {
                    imo_icon.setVisibility(View.VISIBLE);
                }
            }
            if (info.getImage() != null && AdTypeChecker.isImageType(adType)) {
                if (info.getImage().getDrawable() != null) {
                    imo_image.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(info.getImage().getUrl())) {
                    imo_image.setVisibility(View.VISIBLE);
                }
            }
        }

        imo_main.addNativeAdView(real_layout, info);
        imo_main.setHeadlineView(imo_title);

        // A visible view with a null drawable argument is set GONE and not given to the container.
        // For example, a URL-only icon with icon null is hidden.
        if ((imo_icon.getVisibility() == View.VISIBLE)) {
            if (icon != null) {
                imo_icon.setImageDrawable(icon);
                imo_main.setIconView(imo_icon);
            } else {
                imo_icon.setVisibility(View.GONE);
            }
        }

        if ((imo_image.getVisibility() == View.VISIBLE)) {
            if (image != null) {
                imo_image.setImageDrawable(image);
                imo_main.setImageView(imo_image);
            } else {
                imo_image.setVisibility(View.GONE);
            }
        }

        // The body given to the container is the description's wrapper LinearLayout, not the
        // TextView, so the whole block counts as body. The text itself goes into imo_desc below.
        imo_main.setBodyView(imo_desc_ll);
        imo_main.setCallToActionView(imo_action);
        imo_main.setVisibility(View.VISIBLE);

        imo_title.setText(info.getTitle());
        imo_desc.setText(info.getDescription());

        // The close view stays out of this list so that its taps reach onClick instead of the ad.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(imo_title);
        clickableViews.add(imo_icon);
        clickableViews.add(imo_image);
        clickableViews.add(imo_action);
        clickableViews.add(imo_desc_ll);
        clickableViews.add(real_layout);

        if (adNative != null) {
            adNative.registerViews(imo_main, clickableViews, info);
        }
        imo_close.setOnClickListener(this);
        CS.Log().d(tag, "initView finished");
    }

    @Override
    public void onClick(View v) {
        // Taps during the enter animation are dropped; after it ends, the close view dismisses the
        // dialog.
        if (animating) {
            return;
        }
        dismiss();
    }
}

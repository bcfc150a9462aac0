/*
 * Binds a native ad into a full-screen animated dialog with a title, a description, an optional
 * image, an action button and a close view, but no icon. The image is shown only for types
 * accepted by AdTypeChecker.isTukoImageType and only when an image drawable is passed in. AdMob
 * app-install ads get an install label on the action button. Taps on the close view dismiss the
 * dialog once the enter animation has ended.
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
import com.zero.iad.core.constants.AdSource;
import com.zero.iad.core.widget.TAdNativeClean;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class TukoType2WindAdDialog extends AnimatedDialog implements View.OnClickListener {
    private final String tag = "TukoType2DialogWindAdShow";

    public TukoType2WindAdDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return AppResources.Layout.tuko_type2_wind_main;
    }

    @Override
    public void bindAd(AdStyle style, TAdNative adNative, String adType, TAdNativeInfo info, Drawable icon, Drawable image) {
        // A missing ad, type or info skips binding entirely, so the close view gets no listener
        // either.
        if ((adNative == null) || TextUtils.isEmpty(adType) || (info == null)) {
            return;
        }

        TAdNativeClean tuko_main = (TAdNativeClean) contentView.findViewById(AppResources.Id.tuko_type2_wn_native_layout);
        LinearLayout real_layout = (LinearLayout) LayoutInflater.from(context).inflate(AppResources.Layout.tuko_type2_real_layout, tuko_main, false);
        TextView tuko_close = (TextView) real_layout.findViewById(AppResources.Id.tuko_type2_close);
        TextView tuko_title = (TextView) real_layout.findViewById(AppResources.Id.tuko_type2_title);
        TextView tuko_desc = (TextView) real_layout.findViewById(AppResources.Id.tuko_type2_des);
        GifImageView tuko_image = (GifImageView) real_layout.findViewById(AppResources.Id.tuko_type2_image);
        TextView tuko_action = (TextView) real_layout.findViewById(AppResources.Id.tuko_type2_click);

        // The image counts as present if it has a drawable or a non-empty URL, and only for Tuko
        // image types. The style argument is not read anywhere in this method.
        if (info != null) {
            if (info.getImage() != null && AdTypeChecker.isTukoImageType(adType)) {
                if (info.getImage().getDrawable() != null) {
                    tuko_image.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(info.getImage().getUrl())) {
                    tuko_image.setVisibility(View.VISIBLE);
                }
            }
        }

        tuko_main.addNativeAdView(real_layout, info);
        tuko_main.setHeadlineView(tuko_title);

        // If the image is marked visible but the image argument is null, it is hidden again and
        // never handed to the container.
        if ((tuko_image.getVisibility() == View.VISIBLE)) {
            if (image != null) {
                tuko_image.setImageDrawable(image);
                tuko_main.setImageView(tuko_image);
            } else {
                tuko_image.setVisibility(View.GONE);
            }
        }

        tuko_main.setBodyView(tuko_desc);
        tuko_main.setCallToActionView(tuko_action);
        tuko_main.setVisibility(View.VISIBLE);

        tuko_title.setText(info.getTitle());
        tuko_desc.setText(info.getDescription());

        // if is admob app install, change button text to 'install'
        if (info.getSource() == AdSource.AD_ADMOB_APP_INSTALL) {
            tuko_action.setText(context.getResources().getString(AppResources.Strings.install));
        }

        // No icon appears in this list. The close view is excluded so that its taps reach onClick.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(tuko_title);
        clickableViews.add(tuko_image);
        clickableViews.add(tuko_action);
        clickableViews.add(tuko_desc);
        clickableViews.add(real_layout);

        if (adNative != null) {
            adNative.registerViews(tuko_main, clickableViews, info);
        }
        tuko_close.setOnClickListener(this);
        CS.Log().d(tag, "initView finished");
    }

    @Override
    public void onClick(View v) {
        // Taps during the enter animation are ignored, so the dialog cannot close before onShow
        // has been reported.
        if (animating) {
            return;
        }
        dismiss();
    }
}

/*
 * Binds a compact native ad, with an icon, a title and an action text but no description, into a
 * bottom-anchored ad dialog. bindAd takes the TAdNativeClean container from the inherited
 * contentView and inflates the yen_type1 row into it. It assigns the headline, icon and
 * call-to-action roles, then sets the title, and for AdMob app-install ads the install string.
 * Last, it registers the tappable views through tAdNative. It uses the same outer layout and
 * container id as UC2UpwardAdView and TukoType1UpwardAdView.
 */
package com.android.core.stormui.native_ad.upward;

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
import com.zero.iad.core.ad.TAdNative;
import com.zero.iad.core.bean.TAdNativeInfo;
import com.zero.iad.core.constants.AdSource;
import com.zero.iad.core.widget.TAdNativeClean;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class TukoType1CompactUpwardAdView extends UpwardWindAdView{
    /**
     * Same value as the tag in TukoType1UpwardAdView, so log lines from the two classes cannot be
     * told apart by tag.
     */
    private final String tag = "TukoType1UpwardWindAdShow";

    public TukoType1CompactUpwardAdView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        // Outer layout shared with the other views in this package; only the inflated row makes
        // this view compact.
        return AppResources.Layout.uc_type2_wind_main;
    }

    @Override
    public void bindAd(AdStyle adStyle, TAdNative tAdNative, String adType, TAdNativeInfo adInfo, Drawable iconDrawable, Drawable imageDrawable) {
        {
            // If any of these is missing, or adType is empty, the method returns before the
            // container is touched.
            if (tAdNative == null || TextUtils.isEmpty(adType) || adInfo == null) {
                return;
            }

            TAdNativeClean mNativeView = contentView.findViewById(AppResources.Id.uc2_type2_wn_native_rl);
            // Inflates the yen_type1 row rather than a tuko row. Because attachToRoot is false,
            // the row is added only by addNativeAdView.
            LinearLayout realLayout = (LinearLayout) LayoutInflater.from(context).inflate(AppResources.Layout.yen_type1_real_layout, mNativeView, false);
            TextView clickTextView = realLayout.findViewById(AppResources.Id.yen_type1_click);
            TextView adNativeTitle = realLayout.findViewById(AppResources.Id.yen_type1_title);
            GifImageView adNativeIcon = realLayout.findViewById(AppResources.Id.yen_type1_icon);

            // The icon becomes visible when the ad has an icon drawable or a non-empty icon URL.
            // Otherwise it keeps the visibility set in its layout.
            if (adInfo != null && adInfo.getIcon() != null) {
                if (adInfo.getIcon().getIconDrawable() != null) {
                    adNativeIcon.setVisibility(View.VISIBLE);
                } else {
                    if (!TextUtils.isEmpty(adInfo.getIcon().getIconUrl())) {
                        adNativeIcon.setVisibility(View.VISIBLE);
                    }
                }
            }

            mNativeView.addNativeAdView(realLayout, adInfo);
            mNativeView.setHeadlineView(adNativeTitle);
            // Depends on the check above, so keep this order. The icon shows iconDrawable, not
            // adInfo's own icon drawable. Without it the icon is hidden and never set as icon view.
            if (adNativeIcon.getVisibility() == View.VISIBLE){
                if (iconDrawable != null) {
                    adNativeIcon.setImageDrawable(iconDrawable);
                    mNativeView.setIconView(adNativeIcon);
                } else {
                    adNativeIcon.setVisibility(View.GONE);
                }
            }
            // No body view is assigned, because this row has no description TextView.
            mNativeView.setCallToActionView(clickTextView);
            mNativeView.setVisibility(View.VISIBLE);

            adNativeTitle.setText(adInfo.getTitle());

            // Only this source gets the install string; every other source keeps the action text
            // from the layout.
            if (adInfo.getSource() == AdSource.AD_ADMOB_APP_INSTALL){
                // 修改广告Text
                clickTextView.setText(context
                        .getResources().getString(AppResources.Strings.install));
            }

            // The title, the action text, the icon and the whole row are the views registered with
            // tAdNative.
            List<View> clickList = new ArrayList<View>();
            clickList.add(adNativeTitle);
            clickList.add(clickTextView);
            clickList.add(adNativeIcon);
            clickList.add(realLayout);

            if (tAdNative != null) {
                tAdNative.registerViews(mNativeView, clickList, adInfo);
            }

            CS.Log().d(tag, "initView finished");
        }
    }
}

/*
 * Binds a native ad with no icon, made of a title, a description and an action text, into a
 * bottom-anchored ad dialog, and adds a close button. bindAd adds the uc_type2 row to the
 * TAdNativeClean container in the inherited contentView, assigns the headline, action and body
 * roles, fills in the text and registers the tappable views with tAdNative. It then sets this
 * object as the close button's listener, so onClick can dismiss the dialog.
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
import com.android.core.stormui.data.AdStyle;
import com.android.core.stormui.log.CS;
import com.zero.iad.core.ad.TAdNative;
import com.zero.iad.core.bean.TAdNativeInfo;
import com.zero.iad.core.constants.AdSource;
import com.zero.iad.core.widget.TAdNativeClean;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for its own close button, which is set at the end of bindAd.
 */
public class UC2UpwardAdView extends UpwardWindAdView implements View.OnClickListener {

    private final String tag = "UC2UpwardWindAdShow";

    public UC2UpwardAdView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return AppResources.Layout.uc_type2_wind_main;
    }

    @Override
    public void bindAd(AdStyle adStyle, TAdNative tAdNative, String adType, TAdNativeInfo adInfo, Drawable iconDrawable, Drawable imageDrawable) {
        // Returns before the close listener is set, so with bad input the close button does
        // nothing.
        if (tAdNative == null || TextUtils.isEmpty(adType) || adInfo == null) {
            return;
        }

        TAdNativeClean mNativeView = contentView.findViewById(AppResources.Id.uc2_type2_wn_native_rl);
        LinearLayout realLayout = (LinearLayout) LayoutInflater.from(context).inflate(AppResources.Layout.uc_type2_real_layout, mNativeView, false);
        // The close button is kept out of clickList, so it is not registered with tAdNative.
        ImageView closeAdImageView = realLayout.findViewById(AppResources.Id.uc_type2_close);
        TextView clickTextView = realLayout.findViewById(AppResources.Id.uc_type2_click);
        TextView adNativeTitle = realLayout.findViewById(AppResources.Id.uc_type2_title);
        TextView adNativeText = realLayout.findViewById(AppResources.Id.uc_type2_des);

        mNativeView.addNativeAdView(realLayout, adInfo);
        mNativeView.setHeadlineView(adNativeTitle);
        mNativeView.setCallToActionView(clickTextView);
        mNativeView.setBodyView(adNativeText);
        mNativeView.setVisibility(View.VISIBLE);

        adNativeTitle.setText(adInfo.getTitle());
        adNativeText.setText(adInfo.getDescription());

        if (adInfo.getSource() == AdSource.AD_ADMOB_APP_INSTALL){
            // 修改广告Text
            clickTextView.setText(context
                    .getResources().getString(AppResources.Strings.install));
        }

        // There is no icon in this row, so only the title, the action text, the description and
        // the row are registered.
        List<View> clickList = new ArrayList<View>();

        clickList.add(adNativeTitle);
        clickList.add(clickTextView);
        clickList.add(adNativeText);
        clickList.add(realLayout);

        if (tAdNative != null) {
            tAdNative.registerViews(mNativeView, clickList, adInfo);
        }

        // Set after registerViews. A tap on the close button calls onClick, which dismisses the
        // dialog.
        closeAdImageView.setOnClickListener(this);

        CS.Log().d(tag, "initView finished");
    }

    @Override
    public void onClick(View v) {
        // Only a view with the close id dismisses the dialog; any other view passed in is ignored.
        if (v.getId() == AppResources.Id.uc_type2_close) {
            dismiss();
        }
    }
}

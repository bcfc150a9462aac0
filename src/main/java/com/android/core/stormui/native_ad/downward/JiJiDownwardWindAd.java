/*
 * Fills a top banner with a JiJi native ad made of an optional icon, a title and a description,
 * with no call-to-action button and no close button. bindAd inflates the card into the
 * TAdNativeClean container of the jiji_wind_main layout and binds the assets. It registers those
 * views with the TAdNative and hooks the card's touches to the inherited gesture detector, so an
 * upward fling dismisses the banner.
 */
package com.android.core.stormui.native_ad.downward;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.core.stormui.AppResources;
import com.android.core.stormui.data.AdStyle;
import com.android.core.stormui.log.CS;
import com.zero.iad.core.ad.TAdNative;
import com.zero.iad.core.bean.TAdNativeInfo;
import com.zero.iad.core.widget.TAdNativeClean;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class JiJiDownwardWindAd extends DownwardWindAd implements View.OnTouchListener {
    private final String tag="JiJiDownwardWindAdShow";
    public JiJiDownwardWindAd(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        // Outer layout. bindAd casts the view with id jiji_win_native_rl inside it to the
        // container.
        return AppResources.Layout.jiji_wind_main;
    }

    /**
     * Does nothing when tnative, adType or info is missing.
     */
    @Override
    public void bindAd(AdStyle adStyle,TAdNative tnative, String adType, TAdNativeInfo info, Drawable iconDrawable, Drawable imageDrawable) {
        if (tnative == null || TextUtils.isEmpty(adType) || info == null) {
            return;
        }

        TAdNativeClean container=null;
        TextView title = null;
        TextView des = null;
        GifImageView icon=null;

        container= (TAdNativeClean) contentView.findViewById(AppResources.Id.jiji_win_native_rl);

        // The container supplies layout params only. The card is attached by addNativeAdView
        // below.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(AppResources.Layout.jiji_real_layout, container, false);
        title = (TextView) layout.findViewById(AppResources.Id.jiji_title);
        des = (TextView) layout.findViewById(AppResources.Id.jiji_des);
        icon = (GifImageView) layout.findViewById(AppResources.Id.jiji_icon);

        if (info != null && info.getIcon() != null) {
            if (info.getIcon().getIconDrawable() != null) {
                icon.setVisibility(View.VISIBLE);
            } else {
                if (!TextUtils.isEmpty(info.getIcon().getIconUrl())) {
                    icon.setVisibility(View.VISIBLE);
                }
            }
        }

        container.addNativeAdView(layout,info);
        container.setHeadlineView(title);

        // The icon stays visible, and becomes the container's icon view, only when iconDrawable
        // was passed. An icon that is known only by URL, with a null iconDrawable, is set to GONE.
        if (icon.getVisibility()==View.VISIBLE){
            if (iconDrawable != null) {
                icon.setImageDrawable(iconDrawable);
                container.setIconView(icon);
            } else {
                icon.setVisibility(View.GONE);
            }
        }

        // No call-to-action view is assigned. Only the headline, the optional icon and the body
        // are bound.
        container.setBodyView(des);
        container.setVisibility(View.VISIBLE);

        title.setText(info.getTitle());
        des.setText(info.getDescription());
        // Three views form the tappable set. The card itself is not registered; it gets the touch
        // listener below instead.
        List<View> clickViews=new ArrayList<>();
        clickViews.add(title);
        clickViews.add(icon);
        clickViews.add(des);
        if (tnative!=null){
            tnative.registerViews(container,clickViews,info);
        }
        layout.setOnTouchListener(this);
        layout.setLongClickable(true);
        CS.Log().d(tag,"initView finished");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        CS.Log().d(tag,"onTouch...");
        boolean isConsume = false;
        // While no animation runs, every event goes to the detector and is consumed, so the card
        // keeps receiving the whole gesture. During an animation it returns false, and the card's
        // default touch handling runs.
        if (!isAnimating) {
            gestureDetector.onTouchEvent(event);
            isConsume = true;
        }
        return isConsume;
    }
}

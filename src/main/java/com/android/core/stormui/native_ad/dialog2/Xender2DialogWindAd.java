/*
 * Shows a xender type-2 native ad in an animated dialog that has both an icon and a large image.
 * bindAd inflates the card into the TAdNativeClean container from the dialog layout and decides
 * icon and image visibility from the ad info and the drawables passed in. It then fills the texts,
 * swaps in an install label for one ad source, and registers the tappable views with the
 * TAdNative. The close image routes to onClick, which dismisses the dialog unless an animation is
 * running.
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
import com.zero.iad.core.constants.AdSource;
import com.zero.iad.core.widget.TAdNativeClean;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * xender 类型2 原生广告弹窗
 *
 */

public class Xender2DialogWindAd extends AnimatedDialog implements View.OnClickListener {
    private final String tag="Xender2DialogWindAdShow";
    public Xender2DialogWindAd(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        // Outer layout. bindAd expects the container id xender_type2_wn_native_layout inside it.
        return AppResources.Layout.xender_type2_wind_main;
    }

    /**
     * Does nothing when tnative, adType or info is missing, leaving the layout unbound.
     */
    @Override
    public void bindAd(AdStyle adStyle,TAdNative tnative, String adType, TAdNativeInfo info, Drawable iconDrawable, Drawable imageDrawable) {
        if (tnative == null || TextUtils.isEmpty(adType) || info == null) {
            return;
        }
        TAdNativeClean container=null;
        container= (TAdNativeClean) contentView.findViewById(AppResources.Id.xender_type2_wn_native_layout);
        // Inflated against the container only for layout params, without attaching.
        // addNativeAdView attaches the card to the container further down.
        FrameLayout layout = (FrameLayout) LayoutInflater.from(context).inflate(AppResources.Layout.xender_type2_real_layout, container, false);
        ImageView close = layout.findViewById(AppResources.Id.xender_type2_close);
        TextView title = layout.findViewById(AppResources.Id.xender_type2_title);
        TextView des = layout.findViewById(AppResources.Id.xender_type2_des);
        GifImageView iconImage = layout.findViewById(AppResources.Id.xender_type2_icon);
        GifImageView image = layout.findViewById(AppResources.Id.xender_type2_image);
        TextView click = layout.findViewById(AppResources.Id.xender_type2_bt);

        // These checks only raise visibility. The icon needs an icon drawable or URL. The image
        // also needs isImageType to pass for this ad type.
        if (info != null) {
            if (info.getIcon() != null) {
                if (info.getIcon().getIconDrawable() != null) {
                    iconImage.setVisibility(View.VISIBLE);
                } else {
                    if (!TextUtils.isEmpty(info.getIcon().getIconUrl())) {
                        iconImage.setVisibility(View.VISIBLE);
                    }
                }
            }

            if (info.getImage() != null) {
                if (AdTypeChecker.isImageType(adType)) {
                    if (info.getImage().getDrawable() != null) {
                        image.setVisibility(View.VISIBLE);
                    } else {
                        if (!TextUtils.isEmpty(info.getImage().getUrl())) {
                            image.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }
        }
        container.addNativeAdView(layout,info);
        container.setHeadlineView(title);

        // Icon and image follow the same rule. A view made visible above stays visible only if its
        // matching drawable argument is non-null, and only then is it set as the container's icon
        // or image view. So an ad with just an icon URL and a null iconDrawable loses its icon.
        if (iconImage.getVisibility()==View.VISIBLE){
            if (iconDrawable!=null){
                iconImage.setImageDrawable(iconDrawable);
                container.setIconView(iconImage);
            }else {
                iconImage.setVisibility(View.GONE);
            }
        }
        if (image.getVisibility()==View.VISIBLE){
            if (imageDrawable != null) {
                image.setImageDrawable(imageDrawable);
                container.setImageView(image);
            } else {
                image.setVisibility(View.GONE);
            }
        }

        container.setBodyView(des);
        container.setCallToActionView(click);
        container.setVisibility(View.VISIBLE);

        title.setText(info.getTitle());
        des.setText(info.getDescription());
        // Only ads from the AD_ADMOB_APP_INSTALL source get the install string. Other sources keep
        // whatever text the button layout already holds.
        if (info.getSource() == AdSource.AD_ADMOB_APP_INSTALL) {
            click.setText(context.getResources().getString(AppResources.Strings.install));
        }

        // Six views, including the card itself, form the tappable set given to registerViews.
        // Hidden icon or image views are still listed.
        List<View> clickViews=new ArrayList<>();
        clickViews.add(title);
        clickViews.add(iconImage);
        clickViews.add(image);
        clickViews.add(click);
        clickViews.add(des);
        clickViews.add(layout);
        if (tnative!=null){
            tnative.registerViews(container,clickViews,info);
        }
        close.setOnClickListener(this);

        CS.Log().d(tag,"initView finished");
    }

    /**
     * Close taps are ignored while the inherited animating flag is set.
     */
    @Override
    public void onClick(View v) {
        if (!animating) {
            dismiss();
        }
    }
}

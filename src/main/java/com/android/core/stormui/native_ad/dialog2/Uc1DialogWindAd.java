/*
 * Shows a UC type-1 native ad inside an animated dialog. getLayoutId supplies the outer layout.
 * Once the dialog's contentView exists, bindAd inflates the ad card into the TAdNativeClean
 * container, fills the title, the description and an optional image, and registers the tappable
 * views with the TAdNative. The close text view routes to onClick, which dismisses the dialog
 * unless an animation is still running.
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

/**
 * UC 类型1 原生广告弹窗
 *
 */
public class Uc1DialogWindAd extends AnimatedDialog implements View.OnClickListener {

    private final String tag="UC1DialogWindAdShow";

    public Uc1DialogWindAd(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        // Outer dialog layout. It must hold the view with id UC_type1_wn_native_layout, which
        // bindAd looks up and casts to the container.
        return AppResources.Layout.uc_type1_wind_main;
    }

    /**
     * Does nothing when tnative, adType or info is missing, leaving the layout unbound.
     */
    @Override
    public void bindAd(AdStyle adStyle,TAdNative tnative, String adType, TAdNativeInfo info
            , Drawable iconDrawable,Drawable imageDrawable) {

        if (tnative == null || TextUtils.isEmpty(adType) || info == null) {
            return;
        }
        TAdNativeClean container=null;
        TextView title = null;
        GifImageView image = null;
        TextView click = null;
        TextView des = null;

        container= (TAdNativeClean) contentView.findViewById(AppResources.Id.UC_type1_wn_native_layout);
        // The card is inflated with container as parent only so its layout params resolve.
        // attachToRoot is false, and the card joins the container later through addNativeAdView.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(AppResources.Layout.uc_type1_real_layout, container, false);
        TextView close_tv= (TextView) layout.findViewById(AppResources.Id.UC_type1_close);
        title = (TextView) layout.findViewById(AppResources.Id.UC_type1_title);
        des = (TextView) layout.findViewById(AppResources.Id.UC_type1_des);
        image = (GifImageView) layout.findViewById(AppResources.Id.UC_type1_image);
        click = (TextView) layout.findViewById(AppResources.Id.UC_type1_click);


        // This only raises the image to visible. The ad type must pass isImageType and the ad
        // must carry an image drawable or URL.
        if (info != null && info.getImage() != null) {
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
        container.addNativeAdView(layout,info);
        container.setHeadlineView(title);

        // An image view that is visible here stays visible only when imageDrawable was passed, and
        // only then becomes the container's image view. Otherwise it is set to GONE. For example,
        // an image-type ad with an image URL but a null imageDrawable ends up with the image
        // hidden.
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
        // Title, image, button, description and the whole card go to registerViews as the tappable
        // set. The image is listed even when it is hidden.
        List<View> clickViews=new ArrayList<>();
        clickViews.add(title);
        clickViews.add(image);
        clickViews.add(click);
        clickViews.add(des);
        clickViews.add(layout);
        if (tnative!=null){
            tnative.registerViews(container,clickViews,info);
        }
        close_tv.setOnClickListener(this);

        CS.Log().d(tag,"initView finished");
    }

    /**
     * Close taps are ignored while the inherited animating flag is set, so the dialog is never
     * dismissed in the middle of an animation.
     */
    @Override
    public void onClick(View v) {
        if (!animating) {
            dismiss();
        }
    }
}

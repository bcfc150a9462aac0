/*
 * Binds a native ad into a full-screen animated dialog whose look is driven by an AdStyle and the
 * ad type. bindAd inflates the inner layout, fills title, description, icon and image, and applies
 * type-specific extras and button styles. It then hands the layout and its parts to the
 * TAdNativeClean container and registers the clickable views with the ad. Visibility set in the
 * first phase decides which views the binding phase fills. The close button is the only view
 * handled here, and it dismisses the dialog once the enter animation is over.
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
import com.android.core.stormui.utils.AdStyleUtils;
import com.android.core.stormui.widget.CircleImageView;
import com.zero.iad.core.ad.TAdNative;
import com.zero.iad.core.bean.TAdNativeInfo;
import com.zero.iad.core.widget.TAdNativeClean;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class CommonType4WindAdDialog extends AdTagDialog implements View.OnClickListener {
    private final String tag = "CommonDialogType4WindAdShow";

    public CommonType4WindAdDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return AppResources.Layout.common_dialog_wind_main;
    }

    @Override
    public void bindAd(AdStyle style, TAdNative adNative, String adType, TAdNativeInfo info, Drawable icon, Drawable image) {
        // Without the ad, its type or its info, nothing is bound and the dialog keeps its unfilled
        // layout. A null style instead falls back to a default AdStyle.
        if((adNative == null) || TextUtils.isEmpty(adType) || (info == null)){
            return ;
        }
        if(style == null) {
            style = new AdStyle();
        }

        TAdNativeClean dialog_main = (TAdNativeClean) contentView.findViewById(AppResources.Id.common_wind_main_tc);
        // Inflated with the container as parent only for layout params, since attach is false. It
        // is attached later through addNativeAdView.
        FrameLayout real_layout = (FrameLayout) LayoutInflater.from(context).inflate(AppResources.Layout.common_dialog_type4_real_layout, dialog_main, false);
        TextView dialog_title = (TextView) real_layout.findViewById(AppResources.Id.common_dialog_type4_title);
        TextView dialog_des = (TextView) real_layout.findViewById(AppResources.Id.common_dialog_type4_des);
        GifImageView dialog_icon = (GifImageView) real_layout.findViewById(AppResources.Id.common_dialog_type4_icon);
        CircleImageView circle_icon = (CircleImageView) real_layout.findViewById(AppResources.Id.common_dialog_type4_corner_icon);
        GifImageView dialog_image = (GifImageView) real_layout.findViewById(AppResources.Id.common_dialog_type4_image);
        TextView dialog_btn = (TextView) real_layout.findViewById(AppResources.Id.common_dialog_type4_click);
        TextView dialog_close = (TextView) real_layout.findViewById(AppResources.Id.common_dialog_type4_cancel);
        ImageView dialog_go = (ImageView) real_layout.findViewById(AppResources.Id.common_dialog_type4_go);
        FrameLayout content_layout = (FrameLayout) real_layout.findViewById(AppResources.Id.common_dialog_type4_content_view);

        // Only tag views 2 to 5 are looked up in this class. With tag position "1", the null check
        // in showAdTag therefore finds adTagView1 unset here and no tag appears.
        adTagView2=(TextView) real_layout.findViewById(AppResources.Id.common_dialog_type4_AD_2);
        adTagView3=(TextView) real_layout.findViewById(AppResources.Id.common_dialog_type4_AD_3);
        adTagView4=(TextView) real_layout.findViewById(AppResources.Id.common_dialog_type4_AD_4);
        adTagView5=(TextView) real_layout.findViewById(AppResources.Id.common_dialog_type4_AD_5);

        // The image view's visibility after this call is what the later binding step checks before
        // filling it.
        AdStyleUtils.showAdImage(adType, info, dialog_image);
        dialog_title.setText(info.getTitle());
        dialog_des.setText(info.getDescription());

        // Type "9014" may show the arrow. Type "8014" gets the call-to-action text and the ad tag.
        // Every other type gets neither.
        switch (adType) {
            case "9014":
                if (style.isArrowIconShow()) {
                    dialog_go.setVisibility(View.VISIBLE);
                }
                break;
            case "8014":
                // This writes into the caller's AdStyle. It must stay before
                // applyClickButtonStyle so that the button picks up the call-to-action text.
                if (!TextUtils.isEmpty(info.getAdCallToAction())) {
                    style.setForwardBtnText(info.getAdCallToAction());
                }
                showAdTag(style);

                break;
            default:
                break;
        }

        //添加dialog_close按钮及dialog_btn按钮的样式设定
        AdStyleUtils.applyClickButtonStyle(dialog_btn, style);
        AdStyleUtils.applyCancelButtonStyle(dialog_close,style);

        // Shows one of the two icon views. The one made visible is filled below only if an icon
        // drawable was passed; otherwise it is hidden again.
        if(AdStyleUtils.hasIcon(info)){
            // icon type "2" uses the round icon
            if(style.getIconType().equals("2")){
                circle_icon.setVisibility(View.VISIBLE);
            }else {
                dialog_icon.setVisibility(View.VISIBLE);
            }
        }
        // Board form "1" swaps in the commdialog_parent_bg background; any other value keeps the
        // layout's own.
        if(style.getBoardForm().equals("1")){
            real_layout.setBackgroundResource(AppResources.Drawable.commdialog_parent_bg);
        }
        CS.Log().d(tag,"boardForm:="+style.getBoardForm());

        CS.Log().d(tag,"Adstyle:="+style.toString());

        // Adds the inner layout to the container first; the part setters that follow name views
        // inside it.
        dialog_main.addNativeAdView(real_layout,info);
        dialog_main.setHeadlineView(dialog_title);
        dialog_main.setBodyView(dialog_des);
        if((dialog_icon.getVisibility() == View.VISIBLE)) {
            if(icon != null) {
                dialog_icon.setImageDrawable(icon);
                dialog_main.setIconView(dialog_icon);
            }else {
                dialog_icon.setVisibility(View.GONE);
            }
        }
        if((circle_icon.getVisibility() == View.VISIBLE) ) {
            if(icon != null) {
                circle_icon.setImageDrawable(icon);
                dialog_main.setIconView(circle_icon);
            }else {
                circle_icon.setVisibility(View.GONE);
            }
        }
        // content_layout is made visible only when an image drawable is actually bound. With a
        // null image argument, the image view is set GONE and the frame is left as the layout had
        // it.
        if((dialog_image.getVisibility() == View.VISIBLE)) {
            if(image != null) {
                dialog_image.setImageDrawable(image);
                dialog_main.setImageView(dialog_image);
                content_layout.setVisibility(View.VISIBLE);
            }else {
                dialog_image.setVisibility(View.GONE);
            }
        }
        dialog_main.setCallToActionView(dialog_btn);
        dialog_main.setVisibility(View.VISIBLE);

        // All listed views, even those left GONE, are passed to the ad for click handling. The
        // close button is kept out so its own listener can dismiss the dialog.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(dialog_title);
        clickableViews.add(dialog_icon);
        clickableViews.add(dialog_image);
        clickableViews.add(dialog_go);
        clickableViews.add(dialog_btn);
        clickableViews.add(dialog_des);
        clickableViews.add(real_layout);
        if (adNative != null) {
            adNative.registerViews(dialog_main, clickableViews, info);
        }

        dialog_close.setOnClickListener(this);
        CS.Log().d(tag,"initView finished");
    }

    @Override
    public void onClick(View v) {
        // Clicks during the enter animation are ignored, so the dialog cannot close before onShow
        // fires.
        if(animating) {
            return;
        }
        dismiss();
    }
}

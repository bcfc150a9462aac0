/*
 * Displays the native ad currently held by the NativeAdStore singleton as a full-screen dialog
 * activity built from the type-1 card layout. onCreate takes the ad, its info, the preloaded
 * drawables and the AdDialogCallback from the store. It finishes at once unless all three objects
 * exist and the intent's id matches them. Otherwise it fills the card, styles it from the intent's
 * AdStyle, binds it into the TAdNativeClean container and registers its views with the ad. The
 * controller gets onShow at the end of setup, and onDismiss from onDestroy only on runs that got
 * as far as registering the close receiver; the close image and a close broadcast both finish the
 * activity, while back presses are ignored.
 */
package com.android.core.stormui.native_ad.activity.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.core.stormui.AppResources;
import com.android.core.stormui.data.AdStyle;
import com.android.core.stormui.impl.AdDialogCallback;
import com.android.core.stormui.log.CS;
import com.android.core.stormui.native_ad.activity.NativeAdStore;
import com.android.core.stormui.utils.AdStyleUtils;
import com.zero.iad.core.ad.TAdNative;
import com.zero.iad.core.bean.TAdNativeInfo;
import com.zero.iad.core.widget.TAdNativeClean;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class CommonDialogType1 extends BaseAdTagActivity implements View.OnClickListener {

    /**
     * 控制对话框的创建和销毁
     */
    private AdDialogCallback controller;

    /**
     * 对话框关闭广播
     */
    private BroadcastReceiver closeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.common_dialog_activity_main);
        // On API 21 and up the layout extends under a transparent status bar: the translucent flag
        // is cleared, system-bar backgrounds are drawn by the window and the decor view lays out
        // full screen but stable.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View
                    .SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // On API 19 and 20 only the translucent-status bit is OR'd into the window attributes;
            // below 19 the status bar is left unchanged.
            WindowManager.LayoutParams winParams = getWindow().getAttributes();
            final int bit = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bit;
        }
        if (getIntent() != null) {
            TAdNative adNative = NativeAdStore.getInstance().getAdNative();
            TAdNativeInfo adNativeInfo = NativeAdStore.getInstance().getAdNativeInfo();
            controller = NativeAdStore.getInstance().getCallback();

            // Without all three store objects there is nothing to show; finishing here leaves
            // closeReceiver null, so no onDismiss follows.
            if (adNative == null || adNativeInfo == null || controller == null) {
                finish();
                return;
            }
            // The expected id is the int sum of the two hash codes, wrapping on overflow: with
            // hash codes 100 and 23 only an extra of 123 passes, and -1, the default for an absent
            // extra, is always rejected.
            int id = getIntent().getIntExtra("zero_ad_id", -1);
            String type = getIntent().getStringExtra("zero_type");
            // A missing type takes the unknown-type path.
            if (type == null) {
                type = "";
            }
            // only show the ad that is currently held by the store
            if (id == -1 || id != adNative.hashCode() + adNativeInfo.hashCode()) {
                finish();
                return;
            }

            AdStyle adStyle = (AdStyle) getIntent().getSerializableExtra("zero_ad_style");
            if (adStyle == null) {
                adStyle = new AdStyle();
            }
            // Drawables come preloaded from the store; a null one hides the matching view further
            // down.
            Drawable iconDrawable = NativeAdStore.getInstance().getIconDrawable();
            Drawable imageDrawable = NativeAdStore.getInstance().getImageDrawable();
            TAdNativeClean viewGroup = (TAdNativeClean) findViewById(AppResources.Id.common_wind_main_tc);
            FrameLayout dialogView = (FrameLayout) LayoutInflater.from(this).inflate(AppResources.Layout.common_dialog_type1_real_layout, viewGroup, false);
            ImageView dialogClose = (ImageView) dialogView.findViewById(AppResources.Id.common_dialog_type1_close);
            TextView dialogTitle = (TextView) dialogView.findViewById(AppResources.Id.common_dialog_type1_title);
            TextView dialogDes = (TextView) dialogView.findViewById(AppResources.Id.common_dialog_type1_des);
            GifImageView dialogIcon = (GifImageView) dialogView.findViewById(AppResources.Id.common_dialog_type1_icon);
            GifImageView dialogImage = (GifImageView) dialogView.findViewById(AppResources.Id.common_dialog_type1_image);
            TextView dialogClick = (TextView) dialogView.findViewById(AppResources.Id.common_dialog_type1_click);
            ImageView dialogGo = (ImageView) dialogView.findViewById(AppResources.Id.common_dialog_type1_go);
            FrameLayout dialogContentView = (FrameLayout) dialogView.findViewById(AppResources.Id.common_dialog_type1_content_view);

            // These base-class fields are assigned before the switch so they are in place when
            // applyAdTag runs in the 8011 case.
            tagView1 = (TextView) dialogView.findViewById(AppResources.Id.common_dialog_type1_AD_1);
            tagView2 = (TextView) dialogView.findViewById(AppResources.Id.common_dialog_type1_AD_2);
            tagView3 = (TextView) dialogView.findViewById(AppResources.Id.common_dialog_type1_AD_3);
            tagView4 = (TextView) dialogView.findViewById(AppResources.Id.common_dialog_type1_AD_4);
            tagView5 = (TextView) dialogView.findViewById(AppResources.Id.common_dialog_type1_AD_5);

            // The icon is made visible when the info carries an icon with a drawable or a
            // non-empty URL; it is hidden again below if the store holds no icon drawable, so both
            // conditions are needed for it to show.
            if (adNativeInfo.getIcon() != null) {
                if (adNativeInfo.getIcon().getIconDrawable() != null) {
                    dialogIcon.setVisibility(View.VISIBLE);
                } else {
                    if (!TextUtils.isEmpty(adNativeInfo.getIcon().getIconUrl())) {
                        dialogIcon.setVisibility(View.VISIBLE);
                    }
                }
            }

            AdStyleUtils.showAdImage(type, adNativeInfo, dialogImage);
            dialogTitle.setText(adNativeInfo.getTitle());
            dialogDes.setText(adNativeInfo.getDescription());
            // Type 9011 only decides the arrow icon; 8011 copies a non-empty call-to-action into
            // the style and applies the ad tags; any other type, including the empty string,
            // changes neither.
            switch (type) {
                case "9011":
                    if (adStyle.isArrowIconShow()) {
                        dialogGo.setVisibility(View.VISIBLE);
                    }
                    break;
                // This must stay before applyClickButtonStyle so the call-to-action text is in adStyle
                // when the button is styled.
                case "8011":
                    if (!TextUtils.isEmpty(adNativeInfo.getAdCallToAction())) {
                        adStyle.setForwardBtnText(adNativeInfo.getAdCallToAction());
                    }
                    applyAdTag(adStyle);
                    break;
                default:
                    break;
            }
            AdStyleUtils.applyClickButtonStyle(dialogClick, adStyle);
            if (adStyle.getBoardForm().equals("1")) {
                dialogView.setBackgroundResource(AppResources.Drawable.commdialog_parent_bg);
            }
            CS.Log().d("CommonDialogType1", "boardForm:=" + adStyle.getBoardForm());
            CS.Log().d("CommonDialogType1", "Adstyle:=" + adStyle.toString());

            viewGroup.addNativeAdView(dialogView, adNativeInfo);
            viewGroup.setHeadlineView(dialogTitle);
            viewGroup.setBodyView(dialogDes);

            if (dialogIcon.getVisibility() == View.VISIBLE) {
                if (iconDrawable != null) {
                    dialogIcon.setImageDrawable(iconDrawable);
                    viewGroup.setIconView(dialogIcon);
                } else {
                    dialogIcon.setVisibility(View.GONE);
                }
            }
            // Image visibility here is whatever the layout and showAdImage left. The image and its
            // content frame show only if the store also holds an image drawable.
            if (dialogImage.getVisibility() == View.VISIBLE) {
                if (imageDrawable != null) {
                    dialogImage.setImageDrawable(imageDrawable);
                    viewGroup.setImageView(dialogImage);
                    dialogContentView.setVisibility(View.VISIBLE);
                } else {
                    dialogImage.setVisibility(View.GONE);
                }
            }
            viewGroup.setCallToActionView(dialogClick);
            viewGroup.setVisibility(View.VISIBLE);
            // The title, icon, image, arrow, click button, description and card root go to
            // registerViews together with the container, including any views left hidden.
            List<View> clickViews = new ArrayList<>();
            clickViews.add(dialogTitle);
            clickViews.add(dialogIcon);
            clickViews.add(dialogImage);
            clickViews.add(dialogGo);
            clickViews.add(dialogClick);
            clickViews.add(dialogDes);
            clickViews.add(dialogView);
            if (adNative != null) {
                adNative.registerViews(viewGroup, clickViews, adNativeInfo);
            }
            dialogClose.setOnClickListener(this);
            registerCloseReceiver();
            controller.onShow();
            CS.Log().d("CommonDialogType1", "initView finished");
        } else {
            finish();
        }
    }

    /**
     * Left empty so the back key does not close the dialog; it closes only through the close image
     * or the close broadcast.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Listens for the type-1 close action so other code can close this dialog by broadcast; the
     * receiver is kept in the field for onDestroy to unregister.
     */
    private void registerCloseReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("common_" + "type1" + "_ad_show_activity_close");
        closeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                closeDialog();
            }
        };
        registerReceiver(closeReceiver, filter);
    }

    /**
     * Unregisters and reports onDismiss only when the receiver was set, so early finishes in
     * onCreate report nothing; an exception from either call is printed and super.onDestroy still
     * runs.
     */
    @Override
    protected void onDestroy() {
        try {
            if (closeReceiver != null) {
                unregisterReceiver(closeReceiver);
            }
            if (controller != null && closeReceiver != null) {
                controller.onDismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * The isFinishing check turns a second request, such as a click and a broadcast arriving
     * together, into a no-op; the zero transition removes the exit animation.
     */
    private void closeDialog() {
        if (!isFinishing()) {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onClick(View view) {
        closeDialog();
    }
}

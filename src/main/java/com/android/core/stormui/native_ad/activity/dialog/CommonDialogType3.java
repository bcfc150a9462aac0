/*
 * Presents the native ad held by the NativeAdStore singleton as a full-screen dialog activity
 * using the type-3 layout, with a styled cancel button and either a regular or a circular corner
 * icon. onCreate takes the ad, its info, the callback and the preloaded drawables from the store,
 * and finishes unless the store objects exist and the intent's id matches the stored pair. The
 * card is then filled, styled from the intent's AdStyle, bound into the TAdNativeClean container
 * and registered with the ad before onShow is called. The cancel text and a type-3 close broadcast
 * finish the activity; onDestroy unregisters the receiver and calls onDismiss only for runs that
 * reached that point.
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
import com.android.core.stormui.widget.CircleImageView;
import com.zero.iad.core.ad.TAdNative;
import com.zero.iad.core.bean.TAdNativeInfo;
import com.zero.iad.core.widget.TAdNativeClean;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class CommonDialogType3 extends BaseAdTagActivity implements View.OnClickListener {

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
        // From API 21 the window draws the system-bar backgrounds itself, with the translucent
        // flag cleared and content laid out full screen beneath a transparent status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View
                    .SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {

            // On API 19 and 20 the translucent-status bit is OR'd into the window attributes;
            // below 19 nothing about the status bar changes.
            WindowManager.LayoutParams winParams = getWindow().getAttributes();
            final int bit = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bit;
        }
        if (getIntent() != null) {
            TAdNative adNative = NativeAdStore.getInstance().getAdNative();
            TAdNativeInfo adNativeInfo = NativeAdStore.getInstance().getAdNativeInfo();
            controller = NativeAdStore.getInstance().getCallback();

            // If any store object is missing there is no ad to show, so the activity ends here
            // without registering the receiver or calling onShow.
            if (adNative == null || adNativeInfo == null || controller == null) {
                finish();
                return;
            }
            // The id has to equal the int sum of the stored ad's and info's hash codes, wrapping
            // on overflow; for hash codes 40 and 2 only 42 passes, and the default -1 is always
            // turned away.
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
            // Drawables are taken from the store as already loaded; a null one later hides the
            // corresponding view.
            Drawable iconDrawable = NativeAdStore.getInstance().getIconDrawable();
            Drawable imageDrawable = NativeAdStore.getInstance().getImageDrawable();

            TAdNativeClean viewGroup = (TAdNativeClean) findViewById(AppResources.Id.common_wind_main_tc);
            FrameLayout dialogView = (FrameLayout) LayoutInflater.from(this).inflate(AppResources.Layout.common_dialog_type3_real_layout, viewGroup, false);
            TextView dialogTitle = (TextView) dialogView.findViewById(AppResources.Id.common_dialog_type3_title);
            TextView dialogDes = (TextView) dialogView.findViewById(AppResources.Id.common_dialog_type3_des);
            GifImageView dialogIcon = (GifImageView) dialogView.findViewById(AppResources.Id.common_dialog_type3_icon);
            CircleImageView dialogCornerIcon = (CircleImageView) dialogView.findViewById(AppResources.Id.common_dialog_type3_corner_icon);
            GifImageView dialogImage = (GifImageView) dialogView.findViewById(AppResources.Id.common_dialog_type3_image);
            TextView dialogClick = (TextView) dialogView.findViewById(AppResources.Id.common_dialog_type3_click);
            TextView dialogCancle = (TextView) dialogView.findViewById(AppResources.Id.common_dialog_type3_cancel);
            ImageView dialogGo = (ImageView) dialogView.findViewById(AppResources.Id.common_dialog_type3_go);
            FrameLayout dialogContentView = (FrameLayout) dialogView.findViewById(AppResources.Id.common_dialog_type3_content_view);

            // The tag fields live in the base class and are set before the switch so applyAdTag in
            // the 8013 case finds them assigned.
            tagView1 = (TextView) dialogView.findViewById(AppResources.Id.common_dialog_type3_AD_1);
            tagView2 = (TextView) dialogView.findViewById(AppResources.Id.common_dialog_type3_AD_2);
            tagView3 = (TextView) dialogView.findViewById(AppResources.Id.common_dialog_type3_AD_3);
            tagView4 = (TextView) dialogView.findViewById(AppResources.Id.common_dialog_type3_AD_4);
            tagView5 = (TextView) dialogView.findViewById(AppResources.Id.common_dialog_type3_AD_5);


            AdStyleUtils.showAdImage(type, adNativeInfo, dialogImage);
            dialogTitle.setText(adNativeInfo.getTitle());
            dialogDes.setText(adNativeInfo.getDescription());
            // 9013 controls only the arrow icon; 8013 copies a non-empty call-to-action into the
            // style and applies the ad tags; any other type, the empty string included, does
            // neither.
            switch (type) {
                case "9013":
                    if (adStyle.isArrowIconShow()) {
                        dialogGo.setVisibility(View.VISIBLE);
                    }
                    break;
                // This stays ahead of applyClickButtonStyle so the call-to-action text reaches the click
                // button.
                case "8013":
                    if (!TextUtils.isEmpty(adNativeInfo.getAdCallToAction())) {
                        adStyle.setForwardBtnText(adNativeInfo.getAdCallToAction());
                    }
                    applyAdTag(adStyle);
                    break;
                default:
                    break;
            }
            AdStyleUtils.applyClickButtonStyle(dialogClick, adStyle);
            AdStyleUtils.applyCancelButtonStyle(dialogCancle, adStyle);
            // hasIcon gates both icon views; icon type "2" selects the circular corner icon and
            // any other value the regular one, so this code makes at most one visible.
            if (AdStyleUtils.hasIcon(adNativeInfo)) {
                if (adStyle.getIconType().equals("2")) {
                    dialogCornerIcon.setVisibility(View.VISIBLE);
                } else {
                    dialogIcon.setVisibility(View.VISIBLE);
                }
            }
            // The card background drawable is applied only for a board form of exactly "1".
            if (adStyle.getBoardForm().equals("1")) {
                dialogView.setBackgroundResource(AppResources.Drawable.commdialog_parent_bg);
            }
            CS.Log().d("CommonDialogType3", "boardForm:=" + adStyle.getBoardForm());
            CS.Log().d("CommonDialogType3", "Adstyle:=" + adStyle.toString());

            viewGroup.addNativeAdView(dialogView, adNativeInfo);
            viewGroup.setHeadlineView(dialogTitle);
            viewGroup.setBodyView(dialogDes);
            // Whichever icon was made visible is filled from the single store drawable and bound
            // as the icon view, or hidden if the store holds none.
            if (dialogIcon.getVisibility() == View.VISIBLE) {
                if (iconDrawable != null) {
                    dialogIcon.setImageDrawable(iconDrawable);
                    viewGroup.setIconView(dialogIcon);
                } else {
                    dialogIcon.setVisibility(View.GONE);
                }
            }
            if (dialogCornerIcon.getVisibility() == View.VISIBLE) {
                if (iconDrawable != null) {
                    dialogCornerIcon.setImageDrawable(iconDrawable);
                    viewGroup.setIconView(dialogCornerIcon);
                } else {
                    dialogCornerIcon.setVisibility(View.GONE);
                }
            }
            // The image and content frame show only if the image is still visible after showAdImage
            // and an image drawable is stored.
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
            // The container and these views, the title, icon, image, arrow, click button,
            // description and card root, go to registerViews, including any left hidden.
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
            // Only the cancel text receives this listener, so a tap on it closes the dialog.
            dialogCancle.setOnClickListener(this);
            registerCloseReceiver();
            controller.onShow();
            CS.Log().d("CommonDialogType3", "initView finished");
        } else {
            finish();
        }
    }


    /**
     * Kept empty so the back key has no effect; the dialog closes only via the cancel text or the
     * close broadcast.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Registers for the type-3 close action so the dialog can be closed by broadcast from
     * elsewhere; the field holds the receiver for onDestroy.
     */
    private void registerCloseReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("common_" + "type3" + "_ad_show_activity_close");
        closeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                closeDialog();
            }
        };
        registerReceiver(closeReceiver, filter);
    }

    /**
     * Unregisters and calls onDismiss only when the receiver was set, so aborted setups report
     * nothing; an exception from either step is printed and super.onDestroy still runs.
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
     * Once finishing has started, a further request such as a broadcast after a tap is ignored;
     * the zero transition removes the exit animation.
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

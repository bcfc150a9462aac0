/*
 * Shows the native ad held by the NativeAdStore singleton in a full-screen dialog activity built
 * from the type-2 layout, which adds a styled cancel button and a choice between a regular and a
 * circular corner icon. onCreate reads the ad, its info, the callback and the preloaded drawables
 * from the store, and finishes unless the store objects exist and the intent's id matches the
 * stored pair. It then fills and styles the card from the intent's AdStyle, binds it into the
 * TAdNativeClean container, registers its views with the ad and calls onShow. The cancel text and
 * a type-2 close broadcast finish the activity, and onDestroy unregisters the receiver and calls
 * onDismiss for runs that reached it.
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

public class CommonDialogType2 extends BaseAdTagActivity implements View.OnClickListener {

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
        // API 21 and up: the translucent flag is cleared, the window draws the system-bar
        // backgrounds and content lays out full screen under a transparent status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View
                    .SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // API 19 and 20 only get the translucent-status bit OR'd into the window attributes;
            // older versions keep the default status bar.
            WindowManager.LayoutParams winParams = getWindow().getAttributes();
            final int bit = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bit;
        }
        if (getIntent() != null) {
            TAdNative adNative = NativeAdStore.getInstance().getAdNative();
            TAdNativeInfo adNativeInfo = NativeAdStore.getInstance().getAdNativeInfo();
            controller = NativeAdStore.getInstance().getCallback();

            // Any missing store object ends the activity before the layout is touched, leaving
            // closeReceiver null so onDestroy skips onDismiss.
            if (adNative == null || adNativeInfo == null || controller == null) {
                finish();
                return;
            }
            // The id must equal the int sum of the stored ad's and info's hash codes, with
            // overflow wrapping: hash codes 7 and 5 require exactly 12. The default -1 for an
            // absent extra never passes.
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
            // Both drawables are read from the store here; a null one later hides whichever icon
            // or image view was shown.
            Drawable iconDrawable = NativeAdStore.getInstance().getIconDrawable();
            Drawable imageDrawable = NativeAdStore.getInstance().getImageDrawable();

            TAdNativeClean viewGroup = (TAdNativeClean) findViewById(AppResources.Id.common_wind_main_tc);
            FrameLayout dialogView = (FrameLayout) LayoutInflater.from(this).inflate(AppResources.Layout.common_dialog_type2_real_layout, viewGroup, false);
            TextView dialogTitle = (TextView) dialogView.findViewById(AppResources.Id.common_dialog_type2_title);
            TextView dialogDes = (TextView) dialogView.findViewById(AppResources.Id.common_dialog_type2_des);
            GifImageView dialogIcon = (GifImageView) dialogView.findViewById(AppResources.Id.common_dialog_type2_icon);
            CircleImageView dialogCornerIcon = (CircleImageView) dialogView.findViewById(AppResources.Id.common_dialog_type2_corner_icon);
            GifImageView dialogImage = (GifImageView) dialogView.findViewById(AppResources.Id.common_dialog_type2_image);
            TextView dialogClick = (TextView) dialogView.findViewById(AppResources.Id.common_dialog_type2_click);
            TextView dialogCancle = (TextView) dialogView.findViewById(AppResources.Id.common_dialog_type2_cancel);
            ImageView dialogGo = (ImageView) dialogView.findViewById(AppResources.Id.common_dialog_type2_go);
            FrameLayout dialogContentView = (FrameLayout) dialogView.findViewById(AppResources.Id.common_dialog_type2_content_view);

            // These base-class tag fields must be assigned before the switch, since the 8012 case
            // calls applyAdTag.
            tagView1 = (TextView) dialogView.findViewById(AppResources.Id.common_dialog_type2_AD_1);
            tagView2 = (TextView) dialogView.findViewById(AppResources.Id.common_dialog_type2_AD_2);
            tagView3 = (TextView) dialogView.findViewById(AppResources.Id.common_dialog_type2_AD_3);
            tagView4 = (TextView) dialogView.findViewById(AppResources.Id.common_dialog_type2_AD_4);
            tagView5 = (TextView) dialogView.findViewById(AppResources.Id.common_dialog_type2_AD_5);


            AdStyleUtils.showAdImage(type, adNativeInfo, dialogImage);
            dialogTitle.setText(adNativeInfo.getTitle());
            dialogDes.setText(adNativeInfo.getDescription());
            // 9012 only shows the arrow when the style allows it; 8012 copies a non-empty
            // call-to-action into the style and applies the ad tags; other types, including the
            // empty string, skip both.
            switch (type) {
                case "9012":
                    if (adStyle.isArrowIconShow()) {
                        dialogGo.setVisibility(View.VISIBLE);
                    }
                    break;
                // This has to come before applyClickButtonStyle, which reads the forward-button text
                // from adStyle.
                case "8012":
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
            // hasIcon gates both icons; an icon type of "2" picks the circular corner icon and any
            // other value the regular one, so this code makes at most one of them visible.
            if (AdStyleUtils.hasIcon(adNativeInfo)) {
                if (adStyle.getIconType().equals("2")) {
                    dialogCornerIcon.setVisibility(View.VISIBLE);
                } else {
                    dialogIcon.setVisibility(View.VISIBLE);
                }
            }
            // Only a board form of exactly "1" swaps in the card background drawable.
            if (adStyle.getBoardForm().equals("1")) {
                dialogView.setBackgroundResource(AppResources.Drawable.commdialog_parent_bg);
            }
            CS.Log().d("CommonDialogType2", "boardForm:=" + adStyle.getBoardForm());
            CS.Log().d("CommonDialogType2", "Adstyle:=" + adStyle.toString());
            viewGroup.addNativeAdView(dialogView, adNativeInfo);
            viewGroup.setHeadlineView(dialogTitle);
            viewGroup.setBodyView(dialogDes);
            // Each icon made visible above is filled from the same store drawable and bound as the
            // icon view, or hidden when the store has no drawable.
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
            // The image and its content frame show only if the image is still visible after
            // showAdImage and the store holds an image drawable.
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
            // The title, icon, image, arrow, click button, description and card root are handed to
            // registerViews with the container, including views left hidden.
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
            // The cancel text is the only view given this listener, so tapping it closes the
            // dialog.
            dialogCancle.setOnClickListener(this);
            registerCloseReceiver();
            controller.onShow();
            CS.Log().d("CommonDialogType2", "initView finished");
        } else {
            finish();
        }
    }


    /**
     * Empty so the back key cannot dismiss the dialog; only the cancel text or the close broadcast
     * closes it.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Registers for the type-2 close action so other code can close this dialog by broadcast; the
     * field keeps the receiver for onDestroy.
     */
    private void registerCloseReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("common_" + "type2" + "_ad_show_activity_close");
        closeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                closeDialog();
            }
        };
        registerReceiver(closeReceiver, filter);
    }

    /**
     * onDismiss is paired with the receiver being set, so early finishes in onCreate report no
     * dismiss; exceptions from unregistering or the callback are printed and super.onDestroy still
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
     * A repeated close request, such as a cancel tap and a broadcast together, finds the activity
     * already finishing and does nothing; the zero transition suppresses the exit animation.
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

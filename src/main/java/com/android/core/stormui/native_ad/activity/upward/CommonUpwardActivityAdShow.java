/*
 * Shows the stored native ad in an upward layout whose controls depend on the intent's "zero_type"
 * code and are styled by the AdStyle in "zero_ad_style". onCreate validates the store contents and
 * the ad id, then runs two switches. The first picks the close icons, button row, arrow and image;
 * the second shows one ad tag for the 800x types. Afterwards, icon and image views are bound to
 * the TAdNativeClean only when the store holds their drawables, and one call-to-action view is
 * chosen. The click views are registered, a close receiver is set up and onShow is sent. onDestroy
 * pairs this with onDismiss, and the back key is ignored.
 */
package com.android.core.stormui.native_ad.activity.upward;

import android.app.Activity;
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
import android.widget.LinearLayout;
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

public class CommonUpwardActivityAdShow extends Activity implements View.OnClickListener {

	/**
	 * Set only after validation, just before onShow. onDestroy takes it as the sign that onShow
	 * was sent and that adController is non-null.
	 */
	private BroadcastReceiver closeReceiver;
	private AdDialogCallback adController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.Layout.common_upward_activity_main);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
			localLayoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		}
		if (getIntent() != null) {
			TAdNative tAdNative = NativeAdStore.getInstance().getAdNative();
			TAdNativeInfo tAdInfo = NativeAdStore.getInstance().getAdNativeInfo();
			// Kept so that onDestroy reports onDismiss to the callback that got onShow.
			adController = NativeAdStore.getInstance().getCallback();
			// Any missing store entry ends the activity before closeReceiver is set.
			if (tAdNative == null || tAdInfo == null || adController == null) {
				finish();
				return;
			}
			// A missing id gives -1 and is rejected. The id must equal the int sum of the two hash
			// codes, so 7 + 5 needs 12.
			int adId = getIntent().getIntExtra("zero_ad_id", -1);
			String adType = getIntent().getStringExtra("zero_type");
			// A missing type takes the unknown-type path.
			if (adType == null) {
				adType = "";
			}
			if (adId == -1) {
				finish();
				return;
			}
			// the id must belong to the ad currently held by the store
			if (adId != tAdNative.hashCode() + tAdInfo.hashCode()) {
				finish();
				return;
			}

			// A missing style falls back to a default AdStyle. The code below calls equals on its
			// board form and icon type and switches on its tag position, so those must be
			// non-null.
			AdStyle mAdStyle = (AdStyle) getIntent().getSerializableExtra("zero_ad_style");
			if (mAdStyle == null) {
				mAdStyle = new AdStyle();
			}
			// The drawables come from the store rather than the info, and views whose drawable is
			// absent are hidden later.
			Drawable iconDrawable = NativeAdStore.getInstance().getIconDrawable();
			Drawable imageDrawable = NativeAdStore.getInstance().getImageDrawable();
			TAdNativeClean mNativeAdLayout = (TAdNativeClean) findViewById(AppResources.Id.common_downward_win);

			// Inflated without attaching; addNativeAdView attaches it to the container below.
			FrameLayout contentView = (FrameLayout) LayoutInflater.from(this)
					.inflate(AppResources.Layout.common_upward_real_layout, mNativeAdLayout, false);
			ImageView imageCloseView = contentView.findViewById(AppResources.Id.common_upward_image_close);
			ImageView closeView = contentView.findViewById(AppResources.Id.common_upward_close);
			TextView nopeView = contentView.findViewById(AppResources.Id.common_upward_nope);
			TextView clickView = contentView.findViewById(AppResources.Id.common_upward_click);
			TextView titleView = contentView.findViewById(AppResources.Id.common_upward_title);
			TextView desView = contentView.findViewById(AppResources.Id.common_upward_des);
			GifImageView iconView = contentView.findViewById(AppResources.Id.common_upward_icon);
			CircleImageView cornerIconView = contentView.findViewById(AppResources.Id.common_upward_corner_icon);
			GifImageView imageView = contentView.findViewById(AppResources.Id.common_upward_image);
			ImageView goView = contentView.findViewById(AppResources.Id.common_upward_go);
			TextView ADView1 = contentView.findViewById(AppResources.Id.common_upward_AD_1);
			TextView ADView2 = contentView.findViewById(AppResources.Id.common_upward_AD_2);
			TextView ADView3 = contentView.findViewById(AppResources.Id.common_upward_AD_3);
			TextView ADView4 = contentView.findViewById(AppResources.Id.common_upward_AD_4);
			TextView ADView5 = contentView.findViewById(AppResources.Id.common_upward_AD_5);
			LinearLayout buttonLinear = contentView.findViewById(AppResources.Id.common_upward_button_ll);

			titleView.setText(tAdInfo.getTitle());
			desView.setText(tAdInfo.getDescription());

			// 9001 and 8001 show the close icon, 9002 and 8002 the button row, 9003 and 8003 the
			// image with its close icon, and 9004 and 8004 both image and buttons. Board form "1"
			// swaps the background for 9001, 9002, 8001 and 8002. Any other type, including the
			// empty one, only honours the arrow setting.
			switch (adType) {
			case "9001":
				closeView.setVisibility(View.VISIBLE);
				if (mAdStyle.isArrowIconShow())
					goView.setVisibility(View.VISIBLE);
				if (mAdStyle.getBoardForm().equals("1")) {
					contentView.setBackgroundResource(AppResources.Drawable.commupward_parent_bg);
				}
				CS.Log().d(CommonUpwardActivityAdShow.class.getSimpleName(),
						"boardForm:=" + mAdStyle.getBoardForm());
				break;
			case "9002":
				buttonLinear.setVisibility(View.VISIBLE);
				AdStyleUtils.applyClickButtonStyle(clickView, mAdStyle);
				AdStyleUtils.applyCancelButtonStyle(nopeView, mAdStyle);
				if (mAdStyle.isArrowIconShow())
					goView.setVisibility(View.VISIBLE);
				if (mAdStyle.getBoardForm().equals("1")) {
					contentView.setBackgroundResource(AppResources.Drawable.commupward_parent_bg);
				}
				CS.Log().d(CommonUpwardActivityAdShow.class.getSimpleName(),
						"boardForm:=" + mAdStyle.getBoardForm());
				break;
			case "9003":
				if (mAdStyle.isArrowIconShow())
					goView.setVisibility(View.VISIBLE);
				// showAdImage sets the image's visibility, and the image close icon follows it.
				AdStyleUtils.showAdImage(adType, tAdInfo, imageView);
				if (imageView.getVisibility() == View.VISIBLE) {
					imageCloseView.setVisibility(View.VISIBLE);
				}
				break;
			case "9004":
				AdStyleUtils.showAdImage(adType, tAdInfo, imageView);
				if (imageView.getVisibility() == View.VISIBLE) {
					imageCloseView.setVisibility(View.VISIBLE);
				}
				buttonLinear.setVisibility(View.VISIBLE);
				AdStyleUtils.applyClickButtonStyle(clickView, mAdStyle);
				AdStyleUtils.applyCancelButtonStyle(nopeView, mAdStyle);
				if (mAdStyle.isArrowIconShow())
					goView.setVisibility(View.VISIBLE);
				break;
			case "8001":
				closeView.setVisibility(View.VISIBLE);
				if (mAdStyle.isArrowIconShow())
					goView.setVisibility(View.VISIBLE);
				if (mAdStyle.getBoardForm().equals("1")) {
					contentView.setBackgroundResource(AppResources.Drawable.commupward_parent_bg);
				}
				CS.Log().d(CommonUpwardActivityAdShow.class.getSimpleName(),
						"boardForm:=" + mAdStyle.getBoardForm());
				break;
			// Unlike 9002, this case shows no arrow. It takes the button text from the ad's call
			// to action when that is non-empty, so "Install" would replace the style's forward
			// text before styling.
			case "8002":
				buttonLinear.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(tAdInfo.getAdCallToAction())) {
					mAdStyle.setForwardBtnText(tAdInfo.getAdCallToAction());
				}
				AdStyleUtils.applyClickButtonStyle(clickView, mAdStyle);
				AdStyleUtils.applyCancelButtonStyle(nopeView, mAdStyle);
				if (mAdStyle.getBoardForm().equals("1")) {
					contentView.setBackgroundResource(AppResources.Drawable.commupward_parent_bg);
				}
				CS.Log().d(CommonUpwardActivityAdShow.class.getSimpleName(),
						"boardForm:=" + mAdStyle.getBoardForm());
				break;
			case "8003":
				if (mAdStyle.isArrowIconShow())
					goView.setVisibility(View.VISIBLE);
				AdStyleUtils.showAdImage(adType, tAdInfo, imageView);
				if (imageView.getVisibility() == View.VISIBLE) {
					imageCloseView.setVisibility(View.VISIBLE);
				}
				break;

			// Like 9004, but with no arrow and with the ad's call-to-action text.
			case "8004":
				AdStyleUtils.showAdImage(adType, tAdInfo, imageView);
				if (imageView.getVisibility() == View.VISIBLE) {
					imageCloseView.setVisibility(View.VISIBLE);
				}
				buttonLinear.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(tAdInfo.getAdCallToAction())) {
					mAdStyle.setForwardBtnText(tAdInfo.getAdCallToAction());
				}
				AdStyleUtils.applyClickButtonStyle(clickView, mAdStyle);
				AdStyleUtils.applyCancelButtonStyle(nopeView, mAdStyle);
				break;
			default:
				if (mAdStyle.isArrowIconShow())
					goView.setVisibility(View.VISIBLE);
				break;
			}

			// Ad tags show only for the 800x types; 900x and any other type get none. Position "5"
			// shows only when the image is visible, and unknown positions fall back to tag 2.
			switch (adType) {
			case "8001":
			case "8002":
			case "8003":
			case "8004":
				switch (mAdStyle.getAdTagPosition()) {
				case "1":
					ADView1.setVisibility(View.VISIBLE);
					AdStyleUtils.applyAdTagStyle(ADView1, mAdStyle);
					break;
				case "2":
					ADView2.setVisibility(View.VISIBLE);
					AdStyleUtils.applyAdTagStyle(ADView2, mAdStyle);
					break;
				case "3":
					ADView3.setVisibility(View.VISIBLE);
					AdStyleUtils.applyAdTagStyle(ADView3, mAdStyle);
					break;
				case "4":
					ADView4.setVisibility(View.VISIBLE);
					AdStyleUtils.applyAdTagStyle(ADView4, mAdStyle);
					break;
				case "5":
					if (imageView.getVisibility() == View.VISIBLE) {
						ADView5.setVisibility(View.VISIBLE);
						AdStyleUtils.applyAdTagStyle(ADView5, mAdStyle);
					}
					break;
				default:
					ADView2.setVisibility(View.VISIBLE);
					AdStyleUtils.applyAdTagStyle(ADView2, mAdStyle);
					break;
				}
				break;
			}

			// An icon type of "2" picks the round corner icon and any other value picks the GIF
			// icon. Neither shows when the ad has no icon.
			if (AdStyleUtils.hasIcon(tAdInfo)) {
				if (mAdStyle.getIconType().equals("2"))
					cornerIconView.setVisibility(View.VISIBLE);
				else
					iconView.setVisibility(View.VISIBLE);
			}
			CS.Log().d(CommonUpwardActivityAdShow.class.getSimpleName(), "Adstyle:=" + mAdStyle.toString());
			mNativeAdLayout.addNativeAdView(contentView, tAdInfo);
			mNativeAdLayout.setHeadlineView(titleView);
			mNativeAdLayout.setBodyView(desView);
			// A visible icon or image view is bound only if the store holds its drawable.
			// Otherwise it is hidden again and not registered with the layout; a hidden image takes
			// its close view and tag 5 with it.
			if (iconView.getVisibility() == View.VISIBLE) {
				if (iconDrawable != null) {
					iconView.setImageDrawable(iconDrawable);
					mNativeAdLayout.setIconView(iconView);
				} else {
					iconView.setVisibility(View.GONE);
				}
			}

			// The corner icon follows the same rule and uses the same store icon drawable.
			if (cornerIconView.getVisibility() == View.VISIBLE) {
				if (iconDrawable != null) {
					cornerIconView.setImageDrawable(iconDrawable);
					mNativeAdLayout.setIconView(cornerIconView);
				} else {
					cornerIconView.setVisibility(View.GONE);
				}
			}
			if (imageView.getVisibility() == View.VISIBLE) {
				if (imageDrawable != null) {
					imageView.setImageDrawable(imageDrawable);
					mNativeAdLayout.setImageView(imageView);
				} else {
					imageView.setVisibility(View.GONE);
					imageCloseView.setVisibility(View.GONE);
					ADView5.setVisibility(View.GONE);
				}
			}
			// The click button becomes the call to action when the button row is visible and the
			// arrow is gone. The arrow becomes it when the arrow is visible and the row is gone.
			// When both are visible, as in 9002 with the arrow enabled, no call-to-action view is
			// set.
			if (buttonLinear.getVisibility() == View.VISIBLE && goView.getVisibility() == View.GONE) {
				mNativeAdLayout.setCallToActionView(clickView);
			} else if (goView.getVisibility() == View.VISIBLE && buttonLinear.getVisibility() == View.GONE) {
				mNativeAdLayout.setCallToActionView(goView);
			}
			mNativeAdLayout.setVisibility(View.VISIBLE);
			// Hidden icon and image views are still listed. The click button is added only with
			// its row, and the cancel and arrow views are never added.
			final List<View> clickViewList = new ArrayList<>();
			clickViewList.add(titleView);
			clickViewList.add(iconView);
			clickViewList.add(cornerIconView);
			clickViewList.add(imageView);
			if (buttonLinear.getVisibility() == View.VISIBLE)
				clickViewList.add(clickView);
			clickViewList.add(desView);
			clickViewList.add(contentView);
			if (tAdNative != null) {
				tAdNative.registerViews(mNativeAdLayout, clickViewList, tAdInfo);
			}
			// Both close icons, and the cancel button below, finish the activity through onClick.
			closeView.setOnClickListener(this);
			imageCloseView.setOnClickListener(this);
			if (buttonLinear.getVisibility() == View.VISIBLE) {
				nopeView.setOnClickListener(this);
			}
			CS.Log().d(CommonUpwardActivityAdShow.class.getSimpleName(), "initView finished");
			// The receiver is registered before onShow so that a shown ad gets onDismiss in
			// onDestroy.
			registerCloseReceiver();
			adController.onShow();
			CS.Log().d(CommonUpwardActivityAdShow.class.getSimpleName(), "initView finished");
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		return;
	}

	/**
	 * A broadcast with this action finishes the activity unless it is already finishing, with the
	 * default exit transition.
	 */
	private void registerCloseReceiver() {

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("common_upward_ad_show_activity_close");
		closeReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (!isFinishing()) {
					finish();
				}
			}
		};
		registerReceiver(closeReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {

		// closeReceiver is set only after adController passed its null check, so onDismiss here
		// pairs with the onShow sent right after registration.
		if (closeReceiver != null) {
			unregisterReceiver(closeReceiver);
			adController.onDismiss();
		}
		super.onDestroy();

	}

	@Override
	public void onClick(View v) {
		finish();
	}
}

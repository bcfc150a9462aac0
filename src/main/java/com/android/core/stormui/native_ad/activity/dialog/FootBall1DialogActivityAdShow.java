/*
 * Shows one stored native ad as a full-screen football-style dialog with a close button. onCreate
 * reads the ad, its info, the callback and the preloaded drawables from NativeAdStore and accepts
 * them only if the intent's id matches. It decides icon and big-image visibility from the ad
 * material and the ad type, then binds the template to TAdNativeClean and registers the clickable
 * views with the ad. The close button and a broadcast finish the activity, and onShow and
 * onDismiss bracket its life.
 */
package com.android.core.stormui.native_ad.activity.dialog;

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
import android.widget.TextView;

import com.android.core.stormui.AppResources;
import com.android.core.stormui.impl.AdDialogCallback;
import com.android.core.stormui.log.CS;
import com.android.core.stormui.native_ad.activity.NativeAdStore;
import com.android.core.stormui.utils.AdTypeChecker;
import com.zero.iad.core.ad.TAdNative;
import com.zero.iad.core.bean.TAdNativeInfo;
import com.zero.iad.core.widget.TAdNativeClean;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 *  Feature:足球类弹窗一，使用自定义模板布局展示原生广告。
 */
public class FootBall1DialogActivityAdShow extends Activity implements View.OnClickListener {
	
	
	
	/**
	 * Set only once onCreate completes. onDestroy reports onDismiss only in that case, so it
	 * always pairs with onShow.
	 */
	private BroadcastReceiver closeReceiver;
	/**
	 * Read from NativeAdStore in onCreate; onDestroy reports onDismiss to it only when
	 * closeReceiver was also set.
	 */
	private AdDialogCallback adController;//用来保存该广告位的ad Controller
	
	/**
	 * Ad data comes from NativeAdStore, and the intent supplies only an id and the ad type. On
	 * any missing piece or mismatch the activity finishes without showing.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the container lookup below, which searches this layout.
		setContentView(AppResources.Layout.football_type1_activity_main);
		
		//透明状态栏
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){  
            //5.0 全透明实现    
            Window window =getWindow();  
            // From 5.0 the window draws its own transparent status bar with content laid out
            // beneath it. 4.4 falls back to the translucent-status flag, and earlier versions
            // change nothing.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);  
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |View.SYSTEM_UI_FLAG_LAYOUT_STABLE);  
            window.setStatusBarColor(Color.TRANSPARENT);  
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){  
            //4.4 全透明状态栏    
            WindowManager.LayoutParams localLayoutParams =getWindow().getAttributes();  
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |localLayoutParams.flags);  
        } 
		
		if(getIntent() != null){
			TAdNative nativeAd = NativeAdStore.getInstance().getAdNative();
			TAdNativeInfo data = NativeAdStore.getInstance().getAdNativeInfo();
			adController = NativeAdStore.getInstance().getCallback();
			
			if(nativeAd == null || data == null || adController == null){
				finish();
				return;
			}
				
			// -1 is the default for a missing extra and never passes the check below.
			int dataID = getIntent().getIntExtra("zero_ad_id", -1);
			String adType = getIntent().getStringExtra("zero_type");
			// The id has to equal nativeAd.hashCode() + data.hashCode() in int arithmetic.
			// Example: hash codes 7 and 5 need zero_ad_id 12. An intent built for an ad that has
			// since been replaced in the store fails here and finishes the activity.
			if(dataID != -1 && dataID == (nativeAd.hashCode() + data.hashCode())){
				//拿到广告数据
			
				Drawable iconDrawable = NativeAdStore.getInstance().getIconDrawable();
				Drawable imageDrawable = NativeAdStore.getInstance().getImageDrawable();
				
				//初始化ad view layout
				TAdNativeClean tAdNativeClean = (TAdNativeClean) findViewById(AppResources.Id.football_type1_wn_native_layout);
				// Inflated against the container for layout params only, without attaching;
				// addNativeAdView receives it below.
				FrameLayout loadedView = (FrameLayout)LayoutInflater.from(this).inflate(AppResources.Layout.football_type1_real_layout, tAdNativeClean, false);
				
				// The close button is in the inflated template, not in the activity layout, so it
				// is looked up on loadedView.
				ImageView close = (ImageView) loadedView.findViewById(AppResources.Id.football_type1_close);
				
				//标题
				TextView txt_title = (TextView) loadedView.findViewById(AppResources.Id.football_type1_title);
				 //描述
				TextView txt_content = (TextView) loadedView.findViewById(AppResources.Id.football_type1_des);
				//icon
				GifImageView icon = (GifImageView) loadedView.findViewById(AppResources.Id.football_type1_icon);
			
				//大图
				GifImageView img_big = (GifImageView) loadedView.findViewById(AppResources.Id.football_type1_image);
				
				//根据广告素材决定icon和大图是否显示
				if(data != null){
					
					// The icon shows if the ad has a drawable or a non-empty URL. The big image
					// also needs isImageType to be true for this ad type.
					if(data.getIcon() != null){
						
						if(data.getIcon().getIconDrawable() != null)
							icon.setVisibility(View.VISIBLE);
						else if(!TextUtils.isEmpty(data.getIcon().getIconUrl()))
							icon.setVisibility(View.VISIBLE);
					}
					if(data.getImage() != null && AdTypeChecker.isImageType(adType)){
						
						if(data.getImage().getDrawable() != null)
							img_big.setVisibility(View.VISIBLE);
						else if(!TextUtils.isEmpty(data.getImage().getUrl()))
							img_big.setVisibility(View.VISIBLE);
					}
				}
				
				// Visibilities are decided before the view is handed over, and the views are then
				// registered with the container.
				tAdNativeClean.addNativeAdView(loadedView,data);
				tAdNativeClean.setHeadlineView(txt_title);
				// Material in the ad info only makes a view a candidate. It stays visible only if
				// the store has a loaded drawable. Example: an image URL with no stored image
				// drawable leaves img_big GONE and no image view is set.
				if(icon.getVisibility() == View.VISIBLE) {
					if(iconDrawable != null){
						icon.setImageDrawable(iconDrawable);
						tAdNativeClean.setIconView(icon);
					}else{
						icon.setVisibility(View.GONE);
					}
				}
				if(img_big.getVisibility() == View.VISIBLE) {
					
					if(imageDrawable != null){
						img_big.setImageDrawable(imageDrawable);
						tAdNativeClean.setImageView(img_big);
					}else{
						img_big.setVisibility(View.GONE);
					}
				}
				
				tAdNativeClean.setBodyView(txt_content);
				tAdNativeClean.setVisibility(View.VISIBLE);
				
				
				// The texts are filled after the container setup; the views are the same objects,
				// so the order does not change what is shown.
				txt_title.setText(data.getTitle());//广告标题
				txt_content.setText(data.getDescription());//广告描述
				
				// These views pass clicks to the ad, while close is kept out so that tapping it
				// only finishes the dialog.
				List<View> clickableViews = new ArrayList<>();
				clickableViews.add(txt_title);
				clickableViews.add(icon);
				clickableViews.add(img_big);
				clickableViews.add(txt_content);
				clickableViews.add(loadedView);
				
				if(nativeAd != null)
					 nativeAd.registerViews(tAdNativeClean, clickableViews, data);//注册可点击view等相关数据控件
				
				close.setOnClickListener(this);
				// Registered only when the ad was built, and that is what makes onDestroy send
				// onDismiss.
				registerCloseReceiver();
				
				// Sent only after every view is bound and registered.
				adController.onShow();
				CS.Log().d("FootBall1DialogActivityAdShow", "initView finished");
				return;
			}
		}
		// Reached for a null intent or an id that does not match the stored ad.
		this.finish();
		return;
	}

	
	
	/**
	 * Back presses are ignored, so the close button and the broadcast are the ways this dialog
	 * closes itself.
	 */
	@Override
	public void onBackPressed() {
		
		return;
	}



	/**
	 * 注册广播
	 */
	private void registerCloseReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		// The action is specific to this dialog class, and any broadcast carrying it closes the
		// dialog.
		intentFilter.addAction("football_type1_ad_show_activity_close");
		closeReceiver =new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				closeDialog();	
			}
		};
		registerReceiver(closeReceiver, intentFilter);
		
	}



	@Override
	protected void onDestroy() {
		
		// Any failure while unregistering or in onDismiss is printed and swallowed so that
		// super.onDestroy always runs.
		try {
			if (closeReceiver != null) {
			    unregisterReceiver(closeReceiver);
			}
			if(adController != null && closeReceiver != null){
				
				adController.onDismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	private void closeDialog(){
		// Skips a second finish when a click and a broadcast both arrive. The zero transition
		// removes the exit animation.
		if(!this.isFinishing()){
			finish();
			overridePendingTransition(0, 0);
		}
	}



	/**
	 * Only the close button gets this listener, so any click here ends the dialog.
	 */
	@Override
	public void onClick(View v) {
		
		closeDialog();	
	}
	
	
	
}

/*
 * Shows one stored native ad as a full-screen dialog activity built from a custom template.
 * onCreate takes the ad, its info, the callback and the preloaded drawables from the NativeAdStore
 * singleton and checks them against the id in the launching intent. It then fills the template and
 * hands its views to TAdNativeClean and to the ad for click tracking. An AdStyle from the intent
 * sets the button texts, icon form and background, and for some ad types the arrow or the ad tag.
 * The dialog closes through the cancel button or a broadcast; onShow is sent at the end of
 * onCreate and onDismiss in onDestroy.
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

/**
 *  Feature:通用弹窗四，使用自定义模板布局展示原生广告。
 */
public class CommonDialogType4 extends BaseAdTagActivity implements View.OnClickListener {
	
	
	/**
	 * Set only once onCreate has fully built the dialog. onDestroy treats non-null as the sign
	 * that onShow was sent, so onDismiss is reported only for dialogs that were
	 * actually shown.
	 */
	private BroadcastReceiver closeReceiver;
	/**
	 * Taken from NativeAdStore in onCreate; onDestroy calls onDismiss on it only when
	 * closeReceiver was also set.
	 */
	private AdDialogCallback adController;//用来保存该广告位的ad Controller
	
	/**
	 * The ad, its info and the callback come from NativeAdStore, not from the intent. The intent
	 * carries only an id, the ad type and an optional style. Any missing piece or mismatch
	 * finishes the activity without showing anything.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the TAdNativeClean container is looked up below, because
		// findViewById searches this content view.
		setContentView(AppResources.Layout.common_dialog_activity_main);
		
		//透明状态栏
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){  
            //5.0 全透明实现    
            Window window =getWindow();  
            // On 5.0 and later the content is laid out under the status bar, which is drawn
            // transparent. On 4.4 the translucent-status flag is used instead, and older versions
            // keep the default bar.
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
			
			// All three are used below without further null checks. If any one is missing the
			// activity ends here, before a receiver is registered or onShow is sent.
			if(nativeAd == null || data == null || adController == null){
				finish();
				return;
			}
				
			// -1 also marks a missing extra, so a launch without an id always fails the check
			// below.
			int dataID = getIntent().getIntExtra("zero_ad_id", -1);
			String adType = getIntent().getStringExtra("zero_type");
			// A missing type takes the unknown-type path.
			if (adType == null) {
				adType = "";
			}
			// The id must equal the int sum of the two stored objects' hash codes, so an intent
			// made for an earlier ad stops matching once the store holds another one. Example:
			// hash codes 10 and 32 need zero_ad_id 42. The sum wraps on overflow, and a pair whose
			// sum is -1 can never match.
			if(dataID != -1 && dataID == (nativeAd.hashCode() + data.hashCode())){
				//拿到广告数据
				AdStyle style = (AdStyle) getIntent().getSerializableExtra("zero_ad_style");
				// Without a style in the intent, a default AdStyle drives every style choice
				// below.
				if(style == null)  style = new AdStyle();
				Drawable iconDrawable = NativeAdStore.getInstance().getIconDrawable();
				Drawable imageDrawable = NativeAdStore.getInstance().getImageDrawable();
				
				//初始化ad view layout
				TAdNativeClean tAdNativeClean = (TAdNativeClean) findViewById(AppResources.Id.common_wind_main_tc);
				// The container is passed as parent only for layout params and the view is not
				// attached here; addNativeAdView receives it below.
				FrameLayout loadedView = (FrameLayout)LayoutInflater.from(this).inflate(AppResources.Layout.common_dialog_type4_real_layout, tAdNativeClean, false);
				
				//标题
				TextView txt_title = (TextView) loadedView.findViewById(AppResources.Id.common_dialog_type4_title);
				 //描述
				TextView txt_content = (TextView) loadedView.findViewById(AppResources.Id.common_dialog_type4_des);
				//icon
				GifImageView icon = (GifImageView) loadedView.findViewById(AppResources.Id.common_dialog_type4_icon);
		
				CircleImageView cornerIcon =  (CircleImageView) loadedView.findViewById(AppResources.Id.common_dialog_type4_corner_icon);
				//大图
				GifImageView img_big = (GifImageView) loadedView.findViewById(AppResources.Id.common_dialog_type4_image);
				//点击按钮
				TextView btn = (TextView) loadedView.findViewById(AppResources.Id.common_dialog_type4_click);
				
				//取消按钮
				TextView cancel = (TextView) loadedView.findViewById(AppResources.Id.common_dialog_type4_cancel);
				ImageView goView = (ImageView) loadedView.findViewById(AppResources.Id.common_dialog_type4_go);
				
				//获得中间视图
				FrameLayout contentView =  (FrameLayout) loadedView.findViewById(AppResources.Id.common_dialog_type4_content_view);
				
				//找到广告标识容器
				tagView2 = (TextView) loadedView.findViewById(AppResources.Id.common_dialog_type4_AD_2);
				tagView3 = (TextView) loadedView.findViewById(AppResources.Id.common_dialog_type4_AD_3);
				tagView4 = (TextView) loadedView.findViewById(AppResources.Id.common_dialog_type4_AD_4);
				// The tag view fields come from BaseAdTagActivity and are set here, before
				// applyAdTag runs in the 8014 case.
				tagView5 = (TextView) loadedView.findViewById(AppResources.Id.common_dialog_type4_AD_5);
				//根据广告类型处理大图
				AdStyleUtils.showAdImage(adType,data,img_big);
				txt_title.setText(data.getTitle());//广告标题
				txt_content.setText(data.getDescription());//广告描述
				//判断是否添加广告标识，是否修改转化按钮文字
				switch (adType) {
				case "9014":
					
					if(style.isArrowIconShow())  goView.setVisibility(View.VISIBLE);//是否显示箭头图标
					break;
				case "8014":
					
					String actionBtnText = data.getAdCallToAction();//取得广告转化按钮文字
					if(!TextUtils.isEmpty(actionBtnText))  style.setForwardBtnText(actionBtnText);
					//添加广告标识view
					applyAdTag(style);
			
					break;
				default:
					break;
				}
				//应用动态广告文字样式(按钮文字，取消文字)
				AdStyleUtils.applyClickButtonStyle(btn,style);
				AdStyleUtils.applyCancelButtonStyle(cancel,style);
				
				if(AdStyleUtils.hasIcon(data)){//icon图片样式
					
					// Icon type "2" selects the round corner icon, and any other value uses the
					// plain icon. Neither is shown when hasIcon is false.
					if(style.getIconType().equals("2")){
						
						cornerIcon.setVisibility(View.VISIBLE);
					}else
						icon.setVisibility(View.VISIBLE);
				}
	
				
				//弹窗背景样式
				if(style.getBoardForm().equals("1"))
					loadedView.setBackgroundResource(AppResources.Drawable.commdialog_parent_bg);
				CS.Log().d("CommonDialogType4","boardForm:="+style.getBoardForm());
				CS.Log().d("CommonDialogType4","Adstyle:="+style.toString());
				
				// Texts, visibilities and the background are all settled before the view is handed
				// over, and the asset views are registered on the container after that.
				tAdNativeClean.addNativeAdView(loadedView,data);
				tAdNativeClean.setHeadlineView(txt_title);
				tAdNativeClean.setBodyView(txt_content);
				
				// A view made visible above stays visible only if the store also holds a loaded
				// drawable; otherwise it is hidden again. Example: an ad with an icon URL but no
				// stored icon drawable ends with the icon GONE and no icon view set on the
				// container.
				if(icon.getVisibility() == View.VISIBLE) {
					if(iconDrawable != null){
						icon.setImageDrawable(iconDrawable);
						tAdNativeClean.setIconView(icon);
					}else{
						icon.setVisibility(View.GONE);
					}
				}
				if(cornerIcon.getVisibility() == View.VISIBLE){
					
					if(iconDrawable != null){
						cornerIcon.setImageDrawable(iconDrawable);
						tAdNativeClean.setIconView(cornerIcon);
					}else{
						cornerIcon.setVisibility(View.GONE);
					}
				}
				// img_big's visibility was left by showAdImage. The middle container is shown
				// only when a big image is actually drawn.
				if(img_big.getVisibility() == View.VISIBLE) {
					
					if(imageDrawable != null){
						img_big.setImageDrawable(imageDrawable);
						tAdNativeClean.setImageView(img_big);
						contentView.setVisibility(View.VISIBLE);
					}else{
						img_big.setVisibility(View.GONE);
					}
				}
				
				tAdNativeClean.setCallToActionView(btn);
				tAdNativeClean.setVisibility(View.VISIBLE);
				
				
				// These views forward clicks to the ad. Cancel is left out, so tapping it only
				// closes the dialog.
				List<View> clickableViews = new ArrayList<>();
				clickableViews.add(txt_title);
				clickableViews.add(icon);
				clickableViews.add(img_big);
				clickableViews.add(goView);
				clickableViews.add(btn);
				clickableViews.add(txt_content);
				clickableViews.add(loadedView);
				
				if(nativeAd != null)
					 nativeAd.registerViews(tAdNativeClean, clickableViews, data);//注册可点击view等相关数据控件
				
				cancel.setOnClickListener(this);
				// Registered only on the success path, and that is what lets onDestroy send
				// onDismiss.
				registerCloseReceiver();
				
				// Sent last, after the views are registered, so onShow arrives only for a fully
				// built dialog.
				adController.onShow();
				CS.Log().d("CommonDialogType4", "initView finished");
				return;
			}
		}
		// Reached when the intent is null or the id does not match.
		this.finish();
		return;
	}

	
	
	/**
	 * Back is swallowed, so the cancel button and the close broadcast are the ways this dialog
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
		// Each dialog class listens on its own action, and any broadcast with this action closes
		// this dialog.
		intentFilter.addAction("common_type4_ad_show_activity_close");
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
		
		// Errors from unregistering or from the callback are printed and dropped so that
		// super.onDestroy still runs.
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
		// The guard keeps a second close, such as a click and a broadcast arriving together, from
		// finishing twice. The zero transition drops the exit animation.
		if(!this.isFinishing()){
			finish();
			overridePendingTransition(0, 0);
		}
	}



	/**
	 * Only cancel is given this listener, so every click that reaches here closes the dialog.
	 */
	@Override
	public void onClick(View v) {
		
		closeDialog();	
	}
	
	
}

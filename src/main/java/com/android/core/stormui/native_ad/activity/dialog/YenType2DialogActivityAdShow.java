/*
 * Shows the native ad held by NativeAdStore in a full-screen activity, but only if the intent's
 * "zero_ad_id" matches the stored ad. onCreate builds the card inside a TAdNativeClean container
 * and binds the title, description, image and call-to-action views to it. It then registers the
 * clickable views with TAdNative, registers a close receiver and calls the callback's onShow. The
 * close view or the close broadcast finishes the activity, and onDestroy unregisters the receiver
 * and reports onDismiss.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.core.stormui.AppResources;
import com.android.core.stormui.impl.AdDialogCallback;
import com.android.core.stormui.log.CS;
import com.android.core.stormui.native_ad.activity.NativeAdStore;
import com.android.core.stormui.utils.AdTypeChecker;
import com.zero.iad.core.ad.TAdNative;
import com.zero.iad.core.bean.TAdNativeInfo;
import com.zero.iad.core.constants.AdSource;
import com.zero.iad.core.widget.TAdNativeClean;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class YenType2DialogActivityAdShow extends Activity implements View.OnClickListener {

    /**
     * Assigned only after every check in onCreate passes, just before onShow. onDestroy treats a
     * non-null value as the sign that onShow was sent.
     */
    private BroadcastReceiver closeReceiver;
    /**
     * Callback from the store that gets onShow here and onDismiss in onDestroy.
     */
    private AdDialogCallback adController;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( AppResources.Layout.yen_type2_activity_main );
        // Lollipop and later draw the layout under a transparent status bar. KitKat falls back to
        // the translucent status flag.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            Window window = getWindow();
            window.clearFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS );
            window.addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );
            window.getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE );
            window.setStatusBarColor( Color.TRANSPARENT );
        } else if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        if ( getIntent() != null ) {
            TAdNative tAdNative = NativeAdStore.getInstance().getAdNative();
            TAdNativeInfo tAdInfo = NativeAdStore.getInstance().getAdNativeInfo();
            adController = NativeAdStore.getInstance().getCallback();
            // A missing ad, info or callback closes the activity before closeReceiver is set, so
            // onDestroy reports no dismiss.
            if ( tAdNative == null || tAdInfo == null || adController == null ) {
                finish();
                return;
            }
            // A missing extra yields -1, which is rejected. The expected id is the int sum of the
            // two hash codes, so 40 + 2 needs 42, and a sum of exactly -1 is also rejected by the
            // first check.
            int adId = getIntent().getIntExtra( "zero_ad_id", -1 );
            String adType = getIntent().getStringExtra( "zero_type" );
            if ( adId == -1 ) {
                finish();
                return;
            }
            // the id must belong to the ad currently held by the store
            if ( adId != tAdNative.hashCode() + tAdInfo.hashCode() ) {
                finish();
                return;
            }

            // The view uses this preloaded drawable rather than the info's image, so an image
            // shows only if the store holds one.
            Drawable imageDrawable = NativeAdStore.getInstance().getImageDrawable();

            TAdNativeClean mNativeAdLayout = (TAdNativeClean) findViewById( AppResources.Id.yen_type2_wn_native_layout );

            // Inflated with the container's layout params but not attached; addNativeAdView
            // attaches it below.
            LinearLayout contentView = (LinearLayout) LayoutInflater.from( this ).inflate( AppResources.Layout.yen_type2_real_layout, mNativeAdLayout, false );
            TextView  closeView = contentView.findViewById( AppResources.Id.yen_type2_close );
            TextView  titleView = contentView.findViewById( AppResources.Id.yen_type2_title );
            TextView  desView = contentView.findViewById( AppResources.Id.yen_type2_des );
            GifImageView  imageView = contentView.findViewById( AppResources.Id.yen_type2_image );
            TextView  clickView = contentView.findViewById( AppResources.Id.yen_type2_click );

            // The image view becomes visible only for image ad types whose info carries a drawable
            // or a non-empty URL. Otherwise its layout visibility is left as it is.
            if ( tAdInfo != null && tAdInfo.getImage() != null ) {
                if ( AdTypeChecker.isImageType( adType ) ) {
                    if ( tAdInfo.getImage().getDrawable() != null ) {
                        imageView.setVisibility( View.VISIBLE );
                    } else {
                        if ( !TextUtils.isEmpty( tAdInfo.getImage().getUrl() ) ) {
                            imageView.setVisibility( View.VISIBLE );
                        }
                    }
                }
            }
            mNativeAdLayout.addNativeAdView( contentView, tAdInfo );
            mNativeAdLayout.setHeadlineView( titleView );
            // A visible image without a store drawable is hidden again and is not set as the
            // layout's image view.
            if ( imageView.getVisibility() == View.VISIBLE ) {
                if ( imageDrawable != null ) {
                    imageView.setImageDrawable( imageDrawable );
                    mNativeAdLayout.setImageView( imageView );
                } else {
                    imageView.setVisibility( View.GONE );
                }
            }

            mNativeAdLayout.setBodyView( desView );
            mNativeAdLayout.setCallToActionView( clickView );
            mNativeAdLayout.setVisibility( View.VISIBLE );
            titleView.setText( tAdInfo.getTitle() );

            desView.setText( tAdInfo.getDescription() );
            // Only an AdMob app-install source replaces the button text; other sources keep the
            // layout's text.
            if ( tAdInfo.getSource() == AdSource.AD_ADMOB_APP_INSTALL ) {
                clickView.setText( getResources().getString( AppResources.Strings.install ) );
            }
            // The content view itself is listed along with its children, and the image view is
            // added even when hidden.
            final List<View> clickViewList = new ArrayList<>();
            clickViewList.add( titleView );
            clickViewList.add( imageView );
            clickViewList.add( clickView );
            clickViewList.add( desView );
            clickViewList.add( contentView );
            if ( tAdNative != null ) {
                tAdNative.registerViews( mNativeAdLayout, clickViewList, tAdInfo );
            }
            // Only the close view is wired to onClick; the other views are registered with
            // tAdNative above.
            closeView.setOnClickListener( this );
            // The receiver is registered before onShow, so any ad that was shown reaches onDismiss
            // in onDestroy.
            registerCloseReceiver();
            adController.onShow();
            CS.Log().d( YenType2DialogActivityAdShow.class.getSimpleName(), "initView finished" );
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        return;
    }

    /**
     * Any broadcast with this action closes the dialog through closeDialog.
     */
    private void registerCloseReceiver() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction( "yen_type2_ad_show_activity_close" );
        closeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive( Context context, Intent intent ) {
                closeDialog();
            }
        };
        registerReceiver( closeReceiver, intentFilter );
    }

    @Override
    protected void onDestroy() {
        // Unregister failures are caught and printed so that super.onDestroy still runs.
        try {
            if ( closeReceiver != null ) {
                unregisterReceiver( closeReceiver );
            }
            // Dismiss is reported only when the receiver exists, which pairs it with a prior
            // onShow.
            if ( adController != null && closeReceiver != null ) {
                adController.onDismiss();
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        super.onDestroy();

    }

    /**
     * The isFinishing guard makes repeated clicks or broadcasts finish only once. The zero
     * transition removes the exit animation.
     */
    private void closeDialog() {
        if ( !isFinishing() ) {
            finish();
            overridePendingTransition( 0, 0 );
        }
    }

    @Override
    public void onClick( View v ) {
        closeDialog();
    }
}

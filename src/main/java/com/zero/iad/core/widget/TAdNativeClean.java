/*
 * A FrameLayout that holds one caller-supplied ad layout at a time, together with the ad info and
 * the child views the caller marks as headline, body, icon, image and call to action.
 * addNativeAdView clears any earlier children before adding the new layout. The setters only store
 * references and change nothing on screen.
 */
package com.zero.iad.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zero.iad.core.bean.TAdNativeInfo;

/**
 * The view a native ad is laid out in: addNativeAdView puts the caller's ad layout in it, and the
 * setters name which of its views show the headline, body, icon, image and call to action. The
 * whole view is what TAdNative.registerViews hands the network as the ad's view.
 */
public class TAdNativeClean extends FrameLayout {
    private TAdNativeInfo nativeInfo;
    private View headlineView;
    private View bodyView;
    private ImageView iconView;
    private ImageView imageView;
    private View callToActionView;

    public TAdNativeClean(Context context) {
        super(context);
    }

    public TAdNativeClean(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces what the view shows with the ad layout adView, showing nativeInfo. */
    public void addNativeAdView(View adView, TAdNativeInfo nativeInfo) {
        // Clearing first keeps a reused view from stacking an earlier ad's layout under the new
        // one.
        removeAllViews();
        addView(adView);
        this.nativeInfo = nativeInfo;
    }

    /**
     * The marked views are kept as passed, null included; a new addNativeAdView does not clear
     * them, so they keep pointing at the old layout's views until set again.
     */
    public void setHeadlineView(View headlineView) {
        this.headlineView = headlineView;
    }

    public void setBodyView(View bodyView) {
        this.bodyView = bodyView;
    }

    public void setIconView(ImageView iconView) {
        this.iconView = iconView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public void setCallToActionView(View callToActionView) {
        this.callToActionView = callToActionView;
    }
}

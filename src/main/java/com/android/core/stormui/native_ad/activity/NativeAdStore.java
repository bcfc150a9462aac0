package com.android.core.stormui.native_ad.activity;

import android.graphics.drawable.Drawable;

import com.android.core.stormui.impl.AdDialogCallback;
import com.zero.iad.core.ad.TAdNative;
import com.zero.iad.core.bean.TAdNativeInfo;

/**
 * The native ad AdShowController hands to the activity-style ads: the ad, its info, the fetched
 * icon and image drawables and the callback the activity reports to.
 */
public class NativeAdStore {

    private static final NativeAdStore INSTANCE = new NativeAdStore();

    private TAdNative adNative;
    private TAdNativeInfo adNativeInfo;
    private Drawable iconDrawable;
    private Drawable imageDrawable;
    private AdDialogCallback callback;

    public static NativeAdStore getInstance() {
        return INSTANCE;
    }

    public void fill(TAdNative adNative, TAdNativeInfo adNativeInfo, Drawable iconDrawable,
                     Drawable imageDrawable, AdDialogCallback callback) {
        this.adNative = adNative;
        this.adNativeInfo = adNativeInfo;
        this.iconDrawable = iconDrawable;
        this.imageDrawable = imageDrawable;
        this.callback = callback;
    }

    public TAdNative getAdNative() {
        return adNative;
    }

    public TAdNativeInfo getAdNativeInfo() {
        return adNativeInfo;
    }

    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    public Drawable getImageDrawable() {
        return imageDrawable;
    }

    public AdDialogCallback getCallback() {
        return callback;
    }
}

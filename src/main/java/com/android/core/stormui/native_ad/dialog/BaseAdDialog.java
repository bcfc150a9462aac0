package com.android.core.stormui.native_ad.dialog;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.core.stormui.data.AdStyle;
import com.android.core.stormui.impl.AdDialogCallback;
import com.zero.iad.core.ad.TAdNative;
import com.zero.iad.core.bean.TAdNativeInfo;

/**
 * An ad shown in a window of its own over other apps: rootLayout, holding contentView inflated from
 * getLayoutId(), is added to the WindowManager with layoutParams, which prepareWindow sets up
 * (gravity, size, flags). Native styles fill contentView in bindAd, banners load in onEvent; show
 * adds the window and calls onShowContent, dismiss calls onRelease and removes it.
 */
public abstract class BaseAdDialog {

    protected Context context;
    protected WindowManager windowManager;
    protected WindowManager.LayoutParams layoutParams;
    protected FrameLayout rootLayout;
    protected View contentView;
    /** Hears onShow (from the subclasses once the content is on screen), onCode and onDismiss. */
    protected AdDialogCallback listener;
    private boolean showing;

    public BaseAdDialog(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        rootLayout = new FrameLayout(context);
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), rootLayout, false);
        rootLayout.addView(contentView);
        prepareWindow();
    }

    protected abstract int getLayoutId();

    /** Sets the window's gravity and size (layoutParams); rootLayout exists already. */
    protected abstract void prepareWindow();

    /** Makes the content visible once the window is added; reports onShow where it is shown. */
    public abstract void onShowContent();

    /** Called before the window is removed. */
    protected void onRelease() {
    }

    public void setListener(AdDialogCallback listener) {
        this.listener = listener;
    }

    /** Binds a loaded native ad and its fetched drawables to contentView (native styles). */
    public void bindAd(AdStyle style, TAdNative adNative, String adType, TAdNativeInfo info,
                       Drawable icon, Drawable image) {
    }

    /** Starts a banner style's load for the placement; styleType is the style code. */
    public void onEvent(String placementId, String styleType, int size) {
    }

    public void show() {
        if (!showing) {
            windowManager.addView(rootLayout, layoutParams);
            showing = true;
            onShowContent();
        }
    }

    public void dismiss() {
        if (showing) {
            onRelease();
            windowManager.removeView(rootLayout);
            showing = false;
            if (listener != null) {
                listener.onDismiss();
            }
        }
    }
}

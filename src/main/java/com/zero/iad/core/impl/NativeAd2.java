/*
 * registerView and unregisterView work as a pair: after unregisterView the views given to
 * registerView are no longer held for clicks.
 */
package com.zero.iad.core.impl;

import android.view.View;

import com.zero.iad.core.bean.TAdNativeInfo;

import java.util.List;

/**
 * A platform's native ad: once loaded, registerView counts its impression and makes the given views
 * clickable; unregisterView lets them go.
 */
public interface NativeAd2 extends AdPlatform {
    void registerView(View view, List<View> clickViews, TAdNativeInfo nativeInfo);

    void unregisterView();
}

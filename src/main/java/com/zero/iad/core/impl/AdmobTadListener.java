/*
 * Every callback carries the placement id, so one listener can serve many loads and still tell
 * them apart.
 */
package com.zero.iad.core.impl;

import com.zero.iad.core.bean.TAdError;
import com.zero.iad.core.bean.TAdNativeInfo;

/**
 * What AdmobNativeLoader reports for each AdMob placement id it loads.
 */
public interface AdmobTadListener {
    void onAdLoaded(TAdNativeInfo nativeInfo, String placementId);

    void onError(TAdError error, String placementId);

    void onAdClicked(String placementId);
}

/*
 * The three onAdLoaded forms carry nothing, one native ad or a list of them, so a listener
 * overrides the form its ad type calls.
 */
package com.zero.iad.core.impl;

import com.zero.iad.core.bean.TAdError;
import com.zero.iad.core.bean.TAdNativeInfo;

import java.util.List;

/**
 * What an ad tells the app. Every method is empty, so a listener overrides only what it needs.
 */
public abstract class TAdListener {
    public void onAdLoaded() {
    }

    public void onAdLoaded(TAdNativeInfo nativeInfo) {
    }

    public void onAdLoaded(List<TAdNativeInfo> nativeInfos) {
    }

    public void onAdShow() {
    }

    public void onAdClicked() {
    }

    /** The click has started the download of this URL: an .apk landing, or a "predownload-" one the request takes. */
    public void onAdDownload(String url) {
    }

    public void onAdClosed() {
    }

    public void onError(TAdError error) {
    }

    /**
     * Kept apart from onError, so a time-out reaches the app without a TAdError.
     */
    public void onTimeOut() {
    }
}

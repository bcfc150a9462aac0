package com.android.core.stormui.impl;

/**
 * What a shown ad reports back to UiService: shown, download started (the ad's URL), closed,
 * or a StormCode result code.
 */
public interface AdDialogCallback {

    void onShow();

    void onMessage(String downloadUrl);

    void onDismiss();

    void onCode(int code);
}

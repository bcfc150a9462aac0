/*
 * Base for ad dialogs anchored at the bottom of the screen. It sets the window gravity and reveals
 * the content, while subclasses supply the layout and bindAd.
 */
package com.android.core.stormui.native_ad.upward;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.android.core.stormui.native_ad.dialog.BaseAdDialog;

public abstract class UpwardWindAdView extends BaseAdDialog {

    public UpwardWindAdView(Context context) {
        super(context);
    }

    @Override
    protected void prepareWindow() {
        layoutParams.gravity = Gravity.BOTTOM;
    }

    @Override
    public void onShowContent() {
        // If contentView is null, nothing is shown and the listener is not told.
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);

            if (listener != null) {
                listener.onShow();
            }
        }
    }
}

/*
 * Reuses SelfUpwardBannerAd's closable full-width banner, changing only the window gravity so it
 * sits at the top.
 */
package com.android.core.stormui.banner;

import android.content.Context;
import android.view.Gravity;

public class SelfDownwardBannerAd extends SelfUpwardBannerAd {

    private final String logTag = "SelfBannerDownwordward";

    public SelfDownwardBannerAd(Context c) {
        super(c);

    }

    @Override
    protected void prepareWindow() {

        super.prepareWindow();
        layoutParams.gravity = Gravity.TOP;
    }
}

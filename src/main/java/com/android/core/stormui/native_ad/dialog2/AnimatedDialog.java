/*
 * Makes the ad dialog fill the window from the top and plays an enter animation on its content.
 * The animating flag stays true while the animation runs, so subclasses can ignore clicks during
 * it. The listener's onShow is reported only once the animation has ended.
 */
package com.android.core.stormui.native_ad.dialog2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.android.core.stormui.AppResources;
import com.android.core.stormui.listener.AnimationEndListener;
import com.android.core.stormui.native_ad.dialog.BaseAdDialog;

public abstract class AnimatedDialog extends BaseAdDialog {
    /**
     * Loaded on the first onShowContent and reused on later shows, so the end listener is attached
     * only once.
     */
    private Animation enterAnimation;
    /**
     * Read by subclasses' click handlers. It is true from the moment the enter animation starts
     * until its end callback runs.
     */
    protected boolean animating = false;

    public AnimatedDialog(Context context) {
        super(context);
    }

    @Override
    protected void prepareWindow() {
        layoutParams.gravity = Gravity.TOP;
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onShowContent() {
        if (enterAnimation == null) {
            enterAnimation = AnimationUtils.loadAnimation(context, AppResources.Anim.ad_dialog_enter);
            enterAnimation.setAnimationListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    animating = false;
                    if (listener != null) {
                        listener.onShow();
                    }
                }
            });
        }
        // Set before starting, so clicks are blocked for the whole animation. onShow is reported
        // only after the animation ends.
        animating = true;
        contentView.setVisibility(View.VISIBLE);
        contentView.startAnimation(enterAnimation);
    }
}

/*
 * Base for native-ad banners pinned to the top of the screen that leave on an upward fling or
 * after a timeout. onShowContent plays the enter animation. When it ends, it notifies the listener
 * and queues a delayed message on a DismissHandler. dismiss cancels that message, plays the exit
 * animation and only then calls the base dismiss. isAnimating is true while either animation runs,
 * and subclasses read it to ignore touches; they also forward their own touches to
 * gestureDetector.
 */
package com.android.core.stormui.native_ad.downward;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.android.core.stormui.AppResources;
import com.android.core.stormui.listener.AnimationEndListener;
import com.android.core.stormui.handler.DismissHandler;
import com.android.core.stormui.log.CS;
import com.android.core.stormui.native_ad.dialog.BaseAdDialog;

public abstract class DownwardWindAd extends BaseAdDialog {
    private final String tag="DownwardWindAdShow";
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * Created here and rebuilt in scheduleAutoHide if null. dismiss removes message 1001 from it,
     * so any pending auto-hide is dropped.
     */
    private Handler handler = new DismissHandler(this);
    protected boolean isAnimating = false;

    /**
     * Shared with subclasses, which must forward MotionEvents to it. Only onFling acts.
     */
    protected GestureDetector gestureDetector;

    public DownwardWindAd(Context context) {
        super(context);
        gestureDetector = new GestureDetector(this.context, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                CS.Log().d(tag,"onFling");
                boolean isComsume = false;
                // Upward fling test in pixels. A swipe from y=300 to y=200 gives 100, which is
                // above 50, so the banner dismisses and the fling is consumed. A downward swipe or
                // a shorter one returns false.
                if (e1.getY() - e2.getY() > 50) {
                    // 向上滑
                    CS.Log().d(tag,"向上滑...");
                    DownwardWindAd.this.dismiss();
                    isComsume = true;
                }
                return isComsume;
            }
        });
    }

    @Override
    protected void prepareWindow() {
        // Anchors the inherited window layout params to the top edge of the screen.
        layoutParams.gravity = Gravity.TOP;
    }

    @Override
    public void onShowContent() {
        // The enter animation and its listener are built on the first show and reused on later
        // shows.
        if (showAnimation == null) {
            showAnimation = AnimationUtils.loadAnimation(context, AppResources.Anim.ad_downware_enter);
            showAnimation.setAnimationListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clearing isAnimating re-enables touch handling in subclasses. The auto-hide
                    // timer starts only after the enter animation ends, so the ten seconds count
                    // from when it has finished.
                    isAnimating = false;
                    if(listener != null) {
                        listener.onShow();
                    }
                    scheduleAutoHide();
                }
            });
        }
        isAnimating = true;
        contentView.setVisibility(View.VISIBLE);
        contentView.startAnimation(showAnimation);
    }

    private void scheduleAutoHide() {
        if(handler == null) {
            handler = new DismissHandler(this);
        }
        // Posts message 1001 with a 10000 ms delay, which is ten seconds. dismiss removes the same
        // code.
        handler.sendEmptyMessageDelayed(1001, 10000L);
        CS.Log().d(tag,"downwardWind will hide  self after 10000ms");
    }

    @Override
    public void dismiss() {
        if(handler != null) {
            CS.Log().d(tag,"remove msg ");
            handler.removeMessages(1001);
        }
        // The exit animation is also built once. Its end handler calls the base dismiss, so the
        // window is removed only after the animation finishes.
        if(hideAnimation == null) {
            hideAnimation = AnimationUtils.loadAnimation(context, AppResources.Anim.ad_downware_exit);
            hideAnimation.setAnimationListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    isAnimating = false;
                    DownwardWindAd.super.dismiss();
                }
            });
        }
        if (contentView != null) {
            isAnimating = true;
            contentView.startAnimation(hideAnimation);
            CS.Log().d(tag,"downwardWind start out animation");
        } else {
            super.dismiss();
        }
        CS.Log().d(tag,"downwardWind dissMiss ");

    }
}

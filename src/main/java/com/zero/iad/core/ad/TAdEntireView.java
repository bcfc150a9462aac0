/*
 * Splash view backed by a PlacementLoader that uses the banner adapters with the splash ad type.
 * start lays out the adapter's view centred and adds the hidden skip text on top of it; on the
 * first load report, show makes both visible and starts a main-thread countdown that rewrites the
 * skip text each second and closes the view at zero. The countdown's end and the skip click share
 * close, but only the countdown's end reports onAdClosed, through the loader's current listener.
 */
package com.zero.iad.core.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zero.iad.core.R;
import com.zero.iad.core.ad.request.TAdRequest;
import com.zero.iad.core.constants.PlatformAdapterRegistry;
import com.zero.iad.core.impl.AdPlatform;
import com.zero.iad.core.impl.BannerAd;
import com.zero.iad.core.impl.IAd;

/**
 * The splash placement. The loaded ad shows for the given seconds under a skip control that counts
 * them down; then the view closes and the listener hears onAdClosed. Skip closes it early and calls
 * the OnSkipListener instead.
 */
public class TAdEntireView extends FrameLayout implements IAd {
    /** The ad server's ad type for splash ads: the placement's last answer is shown at once, and refreshed. */
    private static final int AD_TYPE_SPLASH = 5;
    /**
     * Handler on the main looper, so countdown steps run on the UI thread and close and destroy
     * can remove them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView skipView;
    /**
     * Seconds the ad stays up; read each time an ad is shown.
     */
    private int showSeconds = 5;
    /**
     * Seconds still to count; show resets it and each countdown step lowers it.
     */
    private int secondsLeft;
    private int adWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int adHeight = ViewGroup.LayoutParams.MATCH_PARENT;
    private OnSkipListener onSkipListener;

    private final PlacementLoader loader = new PlacementLoader(getContext(), AD_TYPE_SPLASH,
            PlatformAdapterRegistry.bannerAdapters, new PlacementLoader.Owner() {
        @Override
        public boolean start(AdPlatform adapter) {
            View adView = ((BannerAd) adapter).createAdView(getContext());
            if (adView == null) {
                return false;
            }
            removeAllViews();
            addView(adView, new LayoutParams(adWidth, adHeight, Gravity.CENTER));
            skipView.setVisibility(GONE);
            // Added after the ad view so it draws on top; it stays hidden until the ad has loaded.
            addView(skipView);
            adapter.loadAd();
            return true;
        }

        @Override
        public boolean show() {
            setVisibility(VISIBLE);
            skipView.setVisibility(VISIBLE);
            // Reset on each show, so a new ad counts down from the full time.
            secondsLeft = showSeconds;
            countdown.run();
            return true;
        }
    });

    /**
     * Each step shows the current count and then lowers it: with 5 seconds it shows 5, 4, 3, 2, 1
     * a second apart, and the step after 1 closes the view about five seconds after show.
     */
    private final Runnable countdown = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft <= 0) {
                close();
                // onAdClosed is reported only here, never on skip.
                loader.listener().onAdClosed();
            } else {
                skipView.setText(getContext().getString(R.string.tad_skip, secondsLeft--));
                handler.postDelayed(this, 1000);
            }
        }
    };

    public TAdEntireView(Context context) {
        // Delegates so the skip view is built in one place.
        this(context, null);
    }

    public TAdEntireView(Context context, AttributeSet attrs) {
        super(context, attrs);
        skipView = new TextView(context);
        skipView.setTextColor(Color.WHITE);
        skipView.setBackgroundColor(0x99000000);
        // 8 dp in pixels, truncated; the horizontal padding is twice that.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        skipView.setPadding(padding * 2, padding, padding * 2, padding);
        skipView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        skipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
                if (onSkipListener != null) {
                    onSkipListener.onClick();
                }
            }
        });
    }

    private void close() {
        // Removes a pending countdown step, so onAdClosed cannot follow a skip.
        handler.removeCallbacks(countdown);
        setVisibility(GONE);
    }

    public void setPlacementId(String placementId) {
        loader.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return loader.placementId;
    }

    public void setShowSecondsTime(int seconds) {
        // Applies to the next show, not to a countdown already running.
        showSeconds = seconds;
    }

    /** The ad's size in pixels (or layout params values); the whole view by default. */
    public void setAdWandAdH(int width, int height) {
        adWidth = width;
        adHeight = height;
    }

    public void setOnSkipListener(OnSkipListener onSkipListener) {
        this.onSkipListener = onSkipListener;
    }

    @Override
    public void setAdRequest(TAdRequest adRequest) {
        loader.adRequest = adRequest;
    }

    @Override
    public void loadAd() {
        loader.load();
    }

    @Override
    public void destroy() {
        // Stops the countdown, so it can neither close the view nor report onAdClosed after
        // destroy.
        handler.removeCallbacks(countdown);
        loader.destroy();
        removeAllViews();
    }

    public interface OnSkipListener {
        void onClick();
    }
}

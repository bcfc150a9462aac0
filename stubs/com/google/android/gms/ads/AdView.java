// Stand-in for AdMob's banner view (com.google.android.gms.ads.AdView): a load shows the title of the ad queued for its unit (AdQueue), or reports no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (adSize.widthDp * density));
        setMinimumHeight((int) (adSize.heightDp * density));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Loads an ad; a click on the filled banner reaches the listener's onAdClicked(). */
    public void loadAd(AdRequest request) {
        // Nothing checks that the ad unit id and size were set; AdMob's AdView throws
        // IllegalStateException when loadAd() comes before them.
        AdQueue.fill(adUnitId, adListener, ad -> {
            if (ad == null) {
                return false;
            }
            removeAllViews();
            TextView title = new TextView(getContext());
            title.setText(ad.getHeadline());
            addView(title);
            setOnClickListener(view -> {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            });
            if (adListener != null) {
                adListener.onAdLoaded();
            }
            return true;
        });
    }

    /** Destroys the banner: it empties and stops reporting. */
    public void destroy() {
        removeAllViews();
        setOnClickListener(null);
        adListener = null;
    }
}

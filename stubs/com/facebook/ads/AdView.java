// Stand-in for Audience Network's banner view (com.facebook.ads.AdView): a load is filled by an ad queued for its placement (AdQueue), or reports no fill.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        if (adSize != null) {
            setMinimumHeight((int) (adSize.heightDp * getResources().getDisplayMetrics().density));
        }
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Loads an ad; the filled banner logs its impression and reports clicks. */
    public void loadAd() {
        // The impression is logged as soon as the load fills and nothing is drawn in the view,
        // whereas Audience Network renders the ad and logs its impression when it is shown.
        AdQueue.fill(this, placementId, adListener, () -> {
            setOnClickListener(view -> {
                if (adListener != null) {
                    adListener.onAdClicked(this);
                }
            });
            if (adListener != null) {
                adListener.onLoggingImpression(this);
            }
        });
    }

    public void destroy() {
        setOnClickListener(null);
        adListener = null;
    }
}

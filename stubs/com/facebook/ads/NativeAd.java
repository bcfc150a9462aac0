// Stand-in for Audience Network's native ad (com.facebook.ads.NativeAd): it fills from AdQueue; a registered view logs the impression and reports clicks.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAd extends QueuedAd<AdListener> {
    private View registeredView;

    public NativeAd(Context context, String placementId) {
        super(placementId);
    }

    public void registerViewForInteraction(View view) {
        unregisterView();
        registeredView = view;
        view.setOnClickListener(clicked -> {
            if (listener != null) {
                listener.onAdClicked(this);
            }
        });
        // The impression is logged as soon as a view is registered; Audience Network logs it once
        // the view is seen on screen.
        if (listener != null) {
            listener.onLoggingImpression(this);
        }
    }

    public void unregisterView() {
        if (registeredView != null) {
            registeredView.setOnClickListener(null);
            registeredView = null;
        }
    }

    @Override
    public void destroy() {
        unregisterView();
        super.destroy();
    }
}

/*
 * Turns each listener callback into a short string in an ordered list, so a test can assert the
 * whole sequence at once. It also keeps the native info from the last native load.
 */
package com.zero.iad.core.ad;

import com.zero.iad.core.ad.request.TAdRequest;
import com.zero.iad.core.bean.TAdError;
import com.zero.iad.core.bean.TAdNativeInfo;
import com.zero.iad.core.impl.TAdListener;

import java.util.ArrayList;
import java.util.List;

/** Notes what an ad tells its listener, in order: loaded, show, clicked, closed, timeout, error CODE. */
class RecordingListener extends TAdListener {
    final List<String> events = new ArrayList<>();
    TAdNativeInfo nativeInfo;

    /**
     * The returned request carries this listener, so the ad reports to it; scheduleTime is passed
     * on unchanged, 0 in most tests.
     */
    TAdRequest request(int scheduleTime) {
        return new TAdRequest.TAdRequestBuild().setListener(this).setScheduleTime(scheduleTime).build();
    }

    @Override
    public void onAdLoaded() {
        events.add("loaded");
    }

    @Override
    public void onAdLoaded(TAdNativeInfo nativeInfo) {
        // Stored before the event is added, so a test waiting on nativeInfo also finds "loaded" in
        // the list.
        this.nativeInfo = nativeInfo;
        events.add("loaded");
    }

    @Override
    public void onAdShow() {
        events.add("show");
    }

    @Override
    public void onAdClicked() {
        events.add("clicked");
    }

    @Override
    public void onAdClosed() {
        events.add("closed");
    }

    @Override
    public void onError(TAdError error) {
        events.add("error " + error.getErrorCode());
    }

    @Override
    public void onTimeOut() {
        events.add("timeout");
    }
}

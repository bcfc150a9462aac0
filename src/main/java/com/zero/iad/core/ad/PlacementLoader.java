/*
 * Keeps one load's state in fields shared by load, tryNextItem and the Forward listener: the
 * pending server request, the item list and its cursor, the adapter in use, and whether it has
 * loaded. Each stage checks identity (serverRequest == sent, from == adapter), so answers that
 * belong to a load that was replaced or destroyed change nothing. The ad class sets placementId
 * and adRequest before it calls load, and afterwards reads loadedAdapter and listener. destroy may
 * be called at any time, and load calls it first.
 */
package com.zero.iad.core.ad;

import android.content.Context;

import com.zero.iad.core.ad.request.TAdRequest;
import com.zero.iad.core.bean.AdItem;
import com.zero.iad.core.bean.TAdError;
import com.zero.iad.core.bean.TAdNativeInfo;
import com.zero.iad.core.bean.response.AdBean;
import com.zero.iad.core.bean.response.Response;
import com.zero.iad.core.constants.AdSource;
import com.zero.iad.core.http.callback.TypedResponseListener;
import com.zero.iad.core.http.request.AdServerRequest;
import com.zero.iad.core.http.request.AdTracker;
import com.zero.iad.core.http.request.RequestBase;
import com.zero.iad.core.impl.AdPlatform;
import com.zero.iad.core.impl.Intercept;
import com.zero.iad.core.impl.InterceptHandler;
import com.zero.iad.core.impl.TAdListener;
import com.zero.iad.core.tracker.ScheduleTimer;
import com.zero.iad.core.utils.AdFlagUtil;
import com.zero.iad.core.utils.JsonUtil;
import com.zero.iad.core.utils.PlatformUtil;

import java.util.List;

/**
 * Loads one placement's ad for a public ad class. It asks the ad server for the placement and gives
 * the answer's items, in their order, to the adapters of the class's kind in PlatformAdapterRegistry's
 * order; the first adapter that accepts an item (bindAdItem) on an available platform loads it. An
 * error before the ad has loaded moves on to the next item; when none is left the listener hears the
 * last error (NO_FILL when the answer holds no ad, NO_AD when no adapter took an item). While the
 * media config has switched ads off (AdFlagUtil), a load asks nothing and reports that error. The
 * request's schedule time ends a load that takes too long with onTimeOut. Afterwards everything the
 * loaded adapter reports goes to the listener, and a click whose landing starts a download also
 * reports onAdDownload.
 * Runs on the main thread.
 */
class PlacementLoader {
    /** The ad class's part of a load. */
    interface Owner {
        /** Starts the chosen adapter; false when it has nothing to show, which moves on to the next item. */
        boolean start(AdPlatform adapter);

        /** Shows the loaded ad; true when it is now on screen, which counts the impression and reports onAdShow. */
        default boolean show() {
            return false;
        }
    }

    private final Context context;
    private final int adType;
    private final Class<AdPlatform>[] adapterTypes;
    private final Owner owner;
    /**
     * Set by the ad class before load; it is sent to the ad server and given to self-served
     * adapters as their placement id.
     */
    String placementId;
    /**
     * Read when a load starts; null means a request with no listener, the default schedule time
     * and no apk handling.
     */
    TAdRequest adRequest;
    /**
     * An empty TAdListener subclass, so there is a listener to call even before the first load.
     */
    private TAdListener listener = new TAdListener() {
    };
    /**
     * The request whose answer is still awaited; its callbacks act only while they belong to this
     * one.
     */
    private AdServerRequest serverRequest;
    private ScheduleTimer timer;
    private List<AdItem> items;
    /**
     * Advanced before an item is tried, so a later error from that item's adapter resumes with the
     * item after it.
     */
    private int nextItem;
    /**
     * The adapter in use; Forward drops every report whose sender is not this one, and null drops
     * them all.
     */
    private AdPlatform adapter;
    private AdItem adItem;
    /**
     * Set by the first load report and reset only by load; loadedAdapter depends on it.
     */
    private boolean loaded;
    /**
     * What the listener hears when the items run out: NO_AD, NO_FILL, INVALID_URL or the last
     * adapter error.
     */
    private TAdError lastError;

    /** Takes a "predownload-" landing URL when the request says the app downloads apks itself. */
    private final Intercept apkDownload = new Intercept() {
        @Override
        public void onclickIntercept(String url) {
            PlatformUtil.downloadApk(context, url);
            listener.onAdDownload(url);
        }
    };

    PlacementLoader(Context context, int adType, Class<AdPlatform>[] adapterTypes, Owner owner) {
        this.context = context;
        this.adType = adType;
        this.adapterTypes = adapterTypes;
        this.owner = owner;
    }

    void load() {
        // Drops any earlier load, so its server answer, timer and adapter reports no longer count.
        destroy();
        final TAdRequest request = adRequest != null ? adRequest : new TAdRequest.TAdRequestBuild().build();
        // The listener is taken anew for each load, so a request changed between loads takes
        // effect on the next one.
        listener = request.getListener() != null ? request.getListener() : new TAdListener() {
        };
        // A media error ends the load here, before the timer starts or the server is asked.
        TAdError mediaError = AdFlagUtil.getAdMediaError();
        if (mediaError != null) {
            listener.onError(mediaError);
            return;
        }
        loaded = false;
        lastError = TAdError.NO_AD;
        timer = new ScheduleTimer();
        // A schedule time of 0 or less keeps the timer's own default.
        if (request.getScheduleTime() > 0) {
            timer.setScheduleTime(request.getScheduleTime());
        }
        timer.setListener(new ScheduleTimer.TimerListener() {
            @Override
            public void onTick() {
                // destroy runs before onTimeOut, so a late answer or adapter report cannot follow
                // the timeout.
                destroy();
                listener.onTimeOut();
            }
        });
        timer.start();
        final AdServerRequest sent = new AdServerRequest().setAdType(adType).setPlacementid(placementId);
        serverRequest = sent;
        sent.setListener(new TypedResponseListener<AdBean>() {
            @Override
            protected void onRequestSuccess(int code, AdBean adBean, RequestBase base) {
                // A load replaced or destroyed since sending has a different or null
                // serverRequest, so this answer is dropped.
                if (serverRequest == sent) {
                    // Cleared at once, so the check above rejects any repeat of this answer.
                    serverRequest = null;
                    Response response = JsonUtil.parseResponse(adBean, sent.getRequest());
                    // A null parse result counts as an empty answer and leads to NO_FILL.
                    items = response != null ? response.getAdItems() : null;
                    if (items == null || items.isEmpty()) {
                        lastError = TAdError.NO_FILL;
                    }
                    nextItem = 0;
                    tryNextItem(request);
                }
            }

            @Override
            protected void onRequestError(TAdError error) {
                if (serverRequest == sent) {
                    destroy();
                    listener.onError(error);
                }
            }
        }).netRequestPreExecute();
    }

    /**
     * Walks the items from nextItem and stops at the first one an adapter takes and owner.start
     * accepts; Forward.onError calls it again to resume. Example: items A and B; no adapter binds
     * A, B's adapter starts but later fails with E, so this runs again, finds no items left and
     * reports E.
     */
    private void tryNextItem(TAdRequest request) {
        while (items != null && nextItem < items.size()) {
            AdItem item = items.get(nextItem++);
            AdPlatform candidate = adapterFor(item, request);
            if (candidate != null) {
                // adapter is set before owner.start because start calls loadAd, and an adapter
                // that reports at once must already be the one Forward accepts.
                adapter = candidate;
                adItem = item;
                if (owner.start(candidate)) {
                    return;
                }
                lastError = TAdError.INVALID_URL;
                // A refused adapter is destroyed and cleared, so its later reports are dropped.
                candidate.destroy();
                adapter = null;
            }
        }
        // Clears the timer and items before the error, so nothing more fires for this load.
        destroy();
        listener.onError(lastError);
    }

    /**
     * Makes a fresh instance of each adapter type, in order, for every item; an instance that
     * refuses the item or whose platform is unavailable is simply dropped. Each type needs a
     * no-argument constructor, and a reflection failure leaves the load as an
     * IllegalStateException.
     */
    private AdPlatform adapterFor(AdItem item, TAdRequest request) {
        for (Class<AdPlatform> type : adapterTypes) {
            AdPlatform candidate;
            try {
                candidate = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            if (candidate.bindAdItem(item) && candidate.isPlatformAvailable()) {
                // A network's item carries the network's own placement id(s) in adm.
                candidate.setPlacementId(item.getAdSource() == AdSource.AD_SELF ? placementId : item.getAdm());
                // Each adapter gets its own Forward, which is how a report is tied to the adapter
                // that sent it.
                candidate.setAdListener(new Forward(candidate, request));
                // The download intercept is set only when the request asks for it and the adapter
                // accepts intercepts.
                if (request.isShowByApk() && candidate instanceof InterceptHandler) {
                    ((InterceptHandler) candidate).setIntercept(apkDownload);
                }
                return candidate;
            }
        }
        return null;
    }

    /** The adapter that has loaded the ad, or null. */
    AdPlatform loadedAdapter() {
        return loaded ? adapter : null;
    }

    /**
     * Still set after destroy, so a view can report to the last load's listener, as the splash
     * countdown does.
     */
    TAdListener listener() {
        return listener;
    }

    /** Stops the load, or lets the loaded ad go; later reports of its adapter are dropped. */
    void destroy() {
        // Stopping the timer keeps a destroyed load from reporting onTimeOut.
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        // With serverRequest null, the pending answer fails its identity check.
        serverRequest = null;
        items = null;
        if (adapter != null) {
            adapter.destroy();
            // With adapter null, loadedAdapter returns null even though loaded stays set until the
            // next load.
            adapter = null;
        }
    }

    /** Hands on what one adapter reports while it is the one in use. */
    private class Forward extends TAdListener {
        private final AdPlatform from;
        private final TAdRequest request;

        Forward(AdPlatform from, TAdRequest request) {
            this.from = from;
            this.request = request;
        }

        /** Marks the ad loaded; true the first time. */
        private boolean firstLoad() {
            boolean first = !loaded;
            loaded = true;
            // Stopping the timer on the first load means an ad that loads in time is never
            // followed by onTimeOut.
            if (timer != null) {
                timer.stop();
                timer = null;
            }
            return first;
        }

        /**
         * Only the first load counts the impression and reports onAdShow, and only when the owner
         * shows the ad itself; interstitials and natives keep the default show, which returns
         * false.
         */
        private void shown(boolean first) {
            if (first && owner.show()) {
                if (adItem.getImptrackers() != null) {
                    // Impression trackers are reported with the item's cache number; an item
                    // without trackers still reports onAdShow.
                    AdTracker.reportImpressions("", adItem.getImptrackers(), adItem.getCacheNum());
                }
                listener.onAdShow();
            }
        }

        @Override
        public void onAdLoaded() {
            if (from == adapter) {
                boolean first = firstLoad();
                listener.onAdLoaded();
                shown(first);
            }
        }

        @Override
        public void onAdLoaded(TAdNativeInfo nativeInfo) {
            if (from == adapter) {
                boolean first = firstLoad();
                listener.onAdLoaded(nativeInfo);
                shown(first);
            }
        }

        @Override
        public void onError(TAdError error) {
            if (from != adapter) {
                return;
            }
            // After the ad has loaded, an error goes to the listener; before that it is treated
            // like a refusal, and the next item is tried.
            if (loaded) {
                listener.onError(error);
            } else {
                lastError = error;
                // Cleared before the adapter is destroyed, so that adapter's own later reports are
                // dropped.
                adapter = null;
                from.destroy();
                tryNextItem(request);
            }
        }

        @Override
        public void onAdShow() {
            if (from == adapter) {
                listener.onAdShow();
            }
        }

        @Override
        public void onAdClicked() {
            if (from == adapter) {
                listener.onAdClicked();
                // PlatformUtil downloads an .apk landing itself; apkDownload reports a "predownload-" one.
                String landing = adItem.getLanding_url();
                if (landing != null && landing.matches("https?://.*\\.apk")) {
                    listener.onAdDownload(landing);
                }
            }
        }

        @Override
        public void onAdClosed() {
            if (from == adapter) {
                listener.onAdClosed();
            }
        }
    }
}

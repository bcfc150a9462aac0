/*
 * Immutable set of load options made with TAdRequestBuild; PlacementLoader reads the listener, the
 * schedule time and showByApk once at the start of each load. The builder's values start as null,
 * 0 and false.
 */
package com.zero.iad.core.ad.request;

import com.zero.iad.core.impl.TAdListener;

/**
 * What an ad load is given: the listener that hears the ad, the schedule time in ms after which a
 * load that has not finished ends with onTimeOut (0: the ScheduleTimer's own 10 s), and showByApk:
 * the app takes "predownload-" landing URLs and downloads them itself.
 */
public class TAdRequest {
    private final TAdListener listener;
    private final int scheduleTime;
    private final boolean showByApk;

    /**
     * Copies the builder's values, so changing the builder after build leaves this request as it
     * was.
     */
    private TAdRequest(TAdRequestBuild build) {
        listener = build.listener;
        scheduleTime = build.scheduleTime;
        showByApk = build.showByApk;
    }

    public TAdListener getListener() {
        return listener;
    }

    public int getScheduleTime() {
        return scheduleTime;
    }

    public boolean isShowByApk() {
        return showByApk;
    }

    public static class TAdRequestBuild {
        private TAdListener listener;
        private int scheduleTime;
        private boolean showByApk;

        /**
         * With a null listener, the loader uses an empty listener of its own.
         */
        public TAdRequestBuild setListener(TAdListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * A value of 0 or less keeps the timer's default.
         */
        public TAdRequestBuild setScheduleTime(int scheduleTime) {
            this.scheduleTime = scheduleTime;
            return this;
        }

        public TAdRequestBuild showByApk(boolean showByApk) {
            this.showByApk = showByApk;
            return this;
        }

        public TAdRequest build() {
            return new TAdRequest(this);
        }
    }
}

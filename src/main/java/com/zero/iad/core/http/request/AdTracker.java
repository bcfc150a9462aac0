/*
 * Each report loops over the URLs and starts one StatisticsRequest per URL, without waiting for
 * results or collecting them; the tag only labels the debug log line.
 */
package com.zero.iad.core.http.request;

import com.zero.iad.core.utils.AdLogger;

import java.util.List;

/**
 * Reports an ad's impressions and clicks: one StatisticsRequest per tracker URL, with the ad's
 * cache number and, for clicks on the SDK's own views, the touch point.
 */
public class AdTracker {

    public static void reportImpressions(String tag, List<String> impUrls, String cacheNum) {
        report(tag, impUrls, cacheNum, null);
    }

    public static void reportClicks(String tag, List<String> clkUrls, String cacheNum) {
        report(tag, clkUrls, cacheNum, null);
    }

    /**
     * Only this overload sends a touch point; the other two pass null.
     */
    public static void reportClicks(String tag, List<String> clkUrls, String cacheNum, float x, float y) {
        report(tag, clkUrls, cacheNum, new StatisticsRequest.TouchPoint(x, y));
    }

    private static void report(String tag, List<String> urls, String cacheNum, StatisticsRequest.TouchPoint touchPoint) {
        // urls must not be null, because the for-each would throw; an empty list sends nothing.
        for (String url : urls) {
            AdLogger.getInstance().debug("AdTracker", tag + " report " + url);
            new StatisticsRequest().setCacheNum(cacheNum).setBaseUrl(url).setTouchPoint(touchPoint).netRequestPreExecute();
        }
    }
}

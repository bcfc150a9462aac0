/*
 * Sends a tracking call to a prepared URL, which can be extended with a cached-serve count and
 * touch coordinates, and forwards the status and body to responseListener on the main looper.
 * setBaseUrl fixes the URL when it runs, so setCacheNum must come before it. The touch point is
 * added later, in getRequestUrl.
 */
package com.zero.iad.core.http.request;

import android.os.Looper;
import android.text.TextUtils;

import com.transsion.loader.Factory;
import com.transsion.http.callback.SubscribeCallback;
import com.zero.iad.core.config.TAdManager;
import com.zero.iad.core.utils.UserAgentUtil;
import com.zero.iad.core.utils.AdLogger;

/**
 * 统计分析
 */
public class StatisticsRequest extends RequestBase<StatisticsRequest> {
    private String TAG = "StatisticsRequest";
    private String url = "";
    /**
     * Optional; when set, its coordinates are appended to every URL that getRequestUrl returns.
     */
    private TouchPoint touchPoint = null;
    private String cacheNum;

    public StatisticsRequest() {

    }

    public StatisticsRequest setBaseUrl(String baseUrl) {
        // Reads cacheNum as it is at this moment: setCacheNum("2") followed by
        // setBaseUrl("base?a=1") gives "base?a=1&cache_num=2", but the reverse order leaves the
        // count out.
        if (TextUtils.isEmpty(cacheNum)) {
            this.url = baseUrl;
        } else
            this.url = baseUrl + "&cache_num=" + cacheNum;
        return this;
    }

    @Override
    protected String getRequestUrl() {
        // A touch point of (12.5, 40.0) adds "&x=12.5&y=40.0" after the stored URL, and a null url
        // yields an empty string.
        if (url != null) {
            if (touchPoint != null) {
                StringBuffer sb = new StringBuffer();
                String s2 = sb.append(url)
                        .append("&x=")
                        .append(touchPoint.posX)
                        .append("&y=")
                        .append(touchPoint.posY).toString();
                return s2;
            }
            return url;
        }
        return "";

    }

    public StatisticsRequest setTouchPoint(TouchPoint touchPoint) {
        this.touchPoint = touchPoint;
        return this;
    }

    public StatisticsRequest setCacheNum(String cacheNum) {
        this.cacheNum = cacheNum;
        return this;
    }

    @Override
    protected void executeRequest() {
        AdLogger.getInstance().debug(TAG, "log to net url:= " + getRequestUrl());
        Factory.newMemoryCache().debug(TAdManager.isDebug())
                .url(getRequestUrl())//url
                .sslSocketFactory(getSslSocketFactory())
                .connectTimeout(15000)//connection
                .readTimeout(15000)
                .addHeader("User-Agent", UserAgentUtil.getUserAgent())
                .build().execute(new SubscribeCallback(Looper.getMainLooper()) {
            @Override
            public void onSuccess(int i, String s) {
                // Unlike the other requests in this package, success reaches the listener even
                // when the body is empty.
                if (!TextUtils.isEmpty(s)) {
                    AdLogger.getInstance().debug(TAG, "response=" + s + "statusCode=" + i);
                }
                if (responseListener != null) {
                    responseListener.onServerRequestSuccess(i, s, StatisticsRequest.this);
                }
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                AdLogger.getInstance().error(TAG, "error response = " + s);
                if (responseListener != null) {
                    responseListener.onServerRequestFailure(i, s, throwable);
                }
            }
        });
    }

    /**
     * Plain holder for a touch position in whatever units are passed in; only code in this package
     * can create one.
     */
    static class TouchPoint {
        public float posX;
        public float posY;

        TouchPoint(float x, float y) {
            posX = x;
            posY = y;
        }
    }
}

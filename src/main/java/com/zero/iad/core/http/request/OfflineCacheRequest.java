/*
 * Sends a follow-up request to a third-party cache URL taken from a cached ad, passing device
 * identifiers and the placement's cached-serve counter as query parameters. The caller sets the
 * URL and placement, builds the parameters with buildDeviceProperties and hands them to
 * setHttpProperties. executeRequest then appends them to the URL and sends it with 15-second
 * timeouts. Outcomes reach responseListener, if one is set, on the main looper.
 */
package com.zero.iad.core.http.request;

import android.os.Looper;
import android.text.TextUtils;

import com.transsion.core.device.DeviceInfo;
import com.transsion.loader.Factory;
import com.transsion.http.callback.SubscribeCallback;
import com.zero.iad.core.bean.request.HttpProperty;
import com.zero.iad.core.config.TAdManager;
import com.zero.iad.core.utils.SharedPrefUtil;
import com.zero.iad.core.utils.UserAgentUtil;
import com.zero.iad.core.utils.AdLogger;
import com.zero.iad.core.utils.UrlUtil;

import java.util.ArrayList;

/**
 * 第三方数据批量请求
 */

public class OfflineCacheRequest extends RequestBase<OfflineCacheRequest> {
    private ArrayList<HttpProperty> httpProperties;
    /**
     * Holds the base URL from setUrl; buildUrl replaces it with the URL that includes the
     * parameters.
     */
    private String url = "";
    private String TAG = "OfflineCacheRequest";

    public OfflineCacheRequest() {

    }

    public OfflineCacheRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public String buildUrl(ArrayList<HttpProperty> properties) {
        url = UrlUtil.appendParams(url, properties);
        return url;
    }

    public OfflineCacheRequest setHttpProperties(ArrayList<HttpProperty> httpProperties) {
        this.httpProperties = httpProperties;
        return this;
    }

    @Override
    protected void executeRequest() {
        String url = buildUrl(httpProperties);
        AdLogger.getInstance().debug(TAG, "url:=" + url);
        Factory.newMemoryCache().debug(TAdManager.isDebug())
                .url(url)//baseUrl
                .connectTimeout(15000)//connection
                .readTimeout(15000)
                .addHeader("User-Agent", UserAgentUtil.getUserAgent())
                .build().execute(new SubscribeCallback(Looper.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, String response) {
                // An empty body is ignored without a callback, while a failure reaches the
                // listener before it is logged.
                if (!TextUtils.isEmpty(response)) {
                    AdLogger.getInstance().debug(TAG, "response = " + response);
                    if (responseListener != null) {
                        responseListener.onServerRequestSuccess(statusCode, response, OfflineCacheRequest.this);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String response, Throwable error) {
                if (responseListener != null) {
                    responseListener.onServerRequestFailure(statusCode, response, error);
                }
                AdLogger.getInstance().error(TAG, "error statusCode:=" + statusCode + " error message = " + error.getMessage());
            }
        });
    }

    private void addProperty(ArrayList<HttpProperty> properties, String propertyName, String value, String defaultValue) {
        if (properties == null) {
            properties = new ArrayList<>();
        }
        if (!TextUtils.isEmpty(value)) {
            properties.add(new HttpProperty(propertyName, value));
        } else {
            properties.add(new HttpProperty(propertyName, defaultValue));
        }
    }

    /**
     * Identifier values become empty strings when unavailable, so the imei, imsi and android_id
     * keys are always present. The counter is read under "cache_num" plus placementId, so the
     * placement must be set first. A missing value reads as "0" and is still sent; only a stored
     * blank value leaves the key out.
     */
    public ArrayList<HttpProperty> buildDeviceProperties() {
        ArrayList<HttpProperty> properties = new ArrayList<>();
        addProperty(properties, "imei", DeviceInfo.getImei(), "");
        addProperty(properties, "imsi", DeviceInfo.getImsi(), "");
        addProperty(properties, "android_id", DeviceInfo.getAndroidId(), "");
        String cacheNum = SharedPrefUtil.getSharedPreferences()
                .getString("cache_num" + placementId, "0");
        if (!"".equals(cacheNum.trim()))
            addProperty(properties, "cache_num", cacheNum, "");
        return properties;
    }
}

/*
 * Fetches the shared media configuration using the parent's URL building and properties, but
 * reports to a PublicMediaConfigCallback set through setCallback instead of to responseListener.
 * Properties must still be supplied with setHttpProperties before execution, because buildUrl
 * reads them through getHttpProperties.
 */
package com.zero.iad.core.http.request;

import android.text.TextUtils;

import com.transsion.loader.Factory;
import com.transsion.http.callback.SubscribeCallback;
import com.zero.iad.core.config.PublicMediaConfig;
import com.zero.iad.core.config.TAdManager;
import com.zero.iad.core.utils.UserAgentUtil;
import com.zero.iad.core.utils.AdLogger;

/**
 * 公共媒体配置请求
 */

public class PublicMediaConfigRequest extends MediaConfigRequest {

    /**
     * Null until setCallback is called; with no callback, both outcomes are only logged.
     */
    private PublicMediaConfig.PublicMediaConfigCallback callback = null;

    public PublicMediaConfigRequest() {
    }


    /**
     * Unlike the parent, there is no isConfigExpired check here, so every call sends.
     */
    @Override
    protected void executeRequest() {
        // Uses the inherited buildUrl, so the host still depends on the app mode.
        String baseUrl = buildUrl(getHttpProperties());
        AdLogger.getInstance().debug("PublicMediaConfigRequest", "netRequestPosExecute url = " + baseUrl);
        Factory.newMemoryCache().debug(TAdManager.isDebug())
                .url(baseUrl)//baseUrl
                .sslSocketFactory(getSslSocketFactory())
                .connectTimeout(15000)//connection
                .readTimeout(15000)//read
                .addHeader("User-Agent", UserAgentUtil.getUserAgent())
                .build().execute(new SubscribeCallback() {
            @Override
            public void onSuccess(int statusCode, String response) {
                // An empty body produces no callback.
                if (!TextUtils.isEmpty(response)) {
                    AdLogger.getInstance().debug("PublicMediaConfigRequest", "response = " + response.trim());
                    if (callback != null) {
                        callback.onSuccess(statusCode, response);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String response, Throwable error) {
                if (callback != null) {
                    callback.onFailure(statusCode, response, error);
                }
                AdLogger.getInstance().error("PublicMediaConfigRequest", "error statusCode:=" + statusCode + " error message = " + error.getMessage());
            }
        });
    }

    public PublicMediaConfigRequest setCallback(PublicMediaConfig.PublicMediaConfigCallback callback) {
        this.callback = callback;
        return this;
    }
}

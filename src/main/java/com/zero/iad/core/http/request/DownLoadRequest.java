/*
 * Downloads the bytes at a set URL on a pool thread through a disk-cached loader with 15-second
 * connect and read timeouts and a User-Agent header. It forwards the bytes or the failure to the
 * listener held by RequestBase. The listener is checked when each callback arrives, so a request
 * cancelled after it started delivers nothing.
 */
package com.zero.iad.core.http.request;

import android.text.TextUtils;

import com.transsion.core.AppContext;
import com.transsion.core.pool.ThreadPoolManager;
import com.transsion.loader.Factory;
import com.transsion.http.handler.BinaryResponseHandler;
import com.zero.iad.core.config.TAdManager;
import com.zero.iad.core.utils.AdLogger;
import com.zero.iad.core.utils.UserAgentUtil;

public class DownLoadRequest extends RequestBase<DownLoadRequest> {
    private String url = "";

    public DownLoadRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    protected String getRequestUrl() {
        // A null or empty URL is sent as an empty string rather than falling back to the server
        // URL from RequestBase.
        return !TextUtils.isEmpty(this.url) ? this.url : "";
    }

    @Override
    protected void executeRequest() {
        // The loader is built and enqueued on a pool thread, so executeRequest returns at once.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AdLogger.getInstance().debug("DownLoadRequest", "downloadBitmap url = " + DownLoadRequest.this.getRequestUrl());
                Factory.newDiskCache(AppContext.getContext())
                        .setDebug(TAdManager.isDebug()).setUseCache(true).setConnectTimeout(15000).setReadTimeout(15000).setUrl(DownLoadRequest.this.getRequestUrl())
                        .addHeader("User-Agent", UserAgentUtil.getUserAgent())
                        .build().enqueue(new BinaryResponseHandler(true) {
                    @Override
                    public void onSuccess(int statusCode, byte[] response) {
                        if (DownLoadRequest.this.responseListener != null) {
                            AdLogger.getInstance().debug("DownLoadRequest", "statusCode = " + statusCode);
                            DownLoadRequest.this.responseListener.onServerRequestSuccess(statusCode, response, DownLoadRequest.this);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, byte[] errResponse, Throwable e) {
                        if (DownLoadRequest.this.responseListener != null) {
                            DownLoadRequest.this.responseListener.onServerRequestFailure(statusCode, errResponse, e);
                        }
                        // The failure is logged even when the listener was cleared.
                        AdLogger.getInstance().error("DownLoadRequest", "error statusCode = " + statusCode);
                    }
                });
            }
        });
    }
}

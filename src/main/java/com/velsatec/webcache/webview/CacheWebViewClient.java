/*
 * Web view client that tracks the images a page loads. When a page starts, it resets the image
 * list if the URL changed. Each intercepted request for the image host is preloaded into Glide's
 * disk cache and recorded once. Load start, finish and error events go to the owning CommonWebView
 * and its listener. Every view is cast to CommonWebView, so the client works only when attached to
 * that class.
 */
package com.velsatec.webcache.webview;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velsatec.webcache.bean.WebImageData;

public class CacheWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        com.transsion.core.log.LogUtils.log("WebView--shouldOverrideUrlLoading " + url);
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        com.transsion.core.log.LogUtils.log("WebView--onPageStarted " + url);

        CommonWebView commonWebView = (CommonWebView)view;

        // The list is cleared only when the URL changes, so reloading the same URL keeps the
        // collected images and the duplicate check skips them. It is locked as
        // shouldInterceptRequest locks it on its own thread.
        if(!commonWebView.getCurrentUrl().equals(url)){
            synchronized (view) {
                commonWebView.imageList.clear();
            }
            commonWebView.setCurrentUrl(url);
        }

        // The listener is optional, so each callback checks it for null first.
        if(((CommonWebView)view).getOnLoaded() != null){
            ((CommonWebView)view).getOnLoaded().onLoadStarted();
        }

        super.onPageStarted(view, url, favicon);

    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, final String url) {

        // Only URLs containing this host text are treated as images; every request still falls
        // through to the default handling, so the page loads as usual.
        if (url.contains("img.example")) {
            // preload the image into the disk cache
            view.post(new Runnable() {
                @Override
                public void run() {
                    // preload only fills the cache and displays nothing.
                    Glide.with(view.getContext())
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .preload();
                }
            });

            // remember each image url of the page once
            synchronized (view){
                // Linear scan in which null entries and entries with empty URLs never count as a
                // match.
                boolean isInList = false;
                for (WebImageData image:((CommonWebView)view).imageList) {
                    if(image != null && !TextUtils.isEmpty(image.getUrl()) && image.getUrl().equals(url)){
                        isInList = true;
                        break;
                    }
                }
                if(!isInList){
                    ((CommonWebView)view).imageList.add(new WebImageData(url,false));
                    // onLoadStarted fires again for each newly found image, not just once per
                    // page, and here it runs off the main thread.
                    if(((CommonWebView)view).getOnLoaded() != null){
                        ((CommonWebView)view).getOnLoaded().onLoadStarted();
                    }
                }
            }

        }

        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        com.transsion.core.log.LogUtils.log("WebView--onPageFinished " + url);
        // onLoadFinished also fires when the chrome client's progress reaches 100, so listeners
        // may see it twice for one page.
        if(((CommonWebView)view).getOnLoaded() != null){
            ((CommonWebView)view).getOnLoaded().onLoadFinished();
        }

        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

        super.onReceivedError(view, request, error);

        ((CommonWebView)view).setLoadResult(false);

        // getDescription on WebResourceError needs API 23, so older versions skip the log.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }

        com.transsion.core.log.LogUtils.log("WebView--onReceivedError " + error.getDescription());
    }
}

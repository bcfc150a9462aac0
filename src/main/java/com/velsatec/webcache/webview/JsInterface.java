/*
 * JavaScript bridge whose isMobile call always returns true to the page.
 */
package com.velsatec.webcache.webview;

import android.webkit.JavascriptInterface;

class JsInterface {

    private final CommonWebView webView;

    JsInterface(final CommonWebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public boolean isMobile() {
        return true;
    }
}

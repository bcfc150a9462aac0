/*
 * Keeps one eagerly created instance that lazily builds and then reuses two CommonWebViews: main
 * and side. They use the application context, so they outlive the activities that display them.
 */
package com.velsatec.webcache.ui;

import com.velsatec.webcache.webview.CommonWebView;
import com.transsion.core.AppContext;

public class WebViewManager {

    private static final WebViewManager instance = new WebViewManager();
    private CommonWebView mainWebView = null;
    private CommonWebView sideWebView = null;

    public static WebViewManager getInstance() {
        return instance;
    }

    private WebViewManager() {
    }

    public CommonWebView getMainWebView() {
        if (mainWebView == null) {
            mainWebView = new CommonWebView(AppContext.getContext());
            // Gives the new view a 1×1 layout before it is attached to any window, so it has a
            // size while loading off-screen.
            mainWebView.layout(0, 0, 1, 1);
        }
        return mainWebView;
    }

    public CommonWebView getSideWebView() {
        if (sideWebView == null) {
            sideWebView = new CommonWebView(AppContext.getContext());
            sideWebView.layout(0, 0, 1, 1);
        }
        return sideWebView;
    }
}

/*
 * A WebView that turns JavaScript on as soon as it is built, so every page it loads, ad or landing
 * page, can run scripts.
 */
package com.zero.iad.core.widget;

import android.content.Context;
import android.webkit.WebView;

/**
 * The web view that shows HTML ads and landing pages, with JavaScript on.
 */
public class TAdWebView extends WebView {
    public TAdWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }
}

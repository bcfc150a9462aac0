/*
 * Shows a web page full screen in a TAdWebView built in code, with no layout resource; the page
 * comes from the starting intent's "url" extra and is loaded once, on creation.
 */
package com.zero.iad.core.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebViewClient;

import com.zero.iad.core.widget.TAdWebView;

/**
 * Opens an ad's landing page (the "url" extra) inside the app; links on it stay in the same view.
 */
public class TAdWebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAdWebView webView = new TAdWebView(this);
        // A plain WebViewClient makes the view load clicked links itself instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}

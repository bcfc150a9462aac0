/*
 * Shows a single web page, such as the terms or privacy page, in a plain WebView. The URL comes in
 * through the intent extra that start sets, and the activity finishes at once if none is given.
 */
package com.velsatec.webcache.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nutsbuzz.picture.R;

public class PoliceActivity extends Activity{
    public static void start(Context context, String url){
        // A null context is ignored silently, and nothing is started.
        if(context == null){
            return;
        }
        Intent starter = new Intent();
        starter.setClass(context, PoliceActivity.class);
        starter.putExtra("nutdbuzz_police_url",url);
        context.startActivity(starter);
    }
    private WebView webView;
    private String url = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_police);
        webView = findViewById(R.id.police_web);
        webView.setWebChromeClient(new WebChromeClient());
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to a browser.
        webView.setWebViewClient(new WebViewClient());
        if(getIntent() != null){
            url = getIntent().getStringExtra("nutdbuzz_police_url");
            // A missing or empty URL extra closes the screen instead of showing a blank page.
            if(TextUtils.isEmpty(url)){
                finish();
            }else {
                webView.loadUrl(url);
            }
        }else {
            finish();
        }
    }

}

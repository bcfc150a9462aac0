/*
 * WebView subclass that installs the image-tracking client and a chrome client that logs console
 * messages and reports page progress. It enables JavaScript with a 'local_obj' bridge, plus DOM
 * storage and app cache, and picks its cache mode from the network state at construction. It keeps
 * the URL last passed to loadUrl and the URL whose images are being collected. It also keeps a
 * load result flag that errors clear, and the image list that the client fills from its own
 * thread. Callers learn about load stages through the optional OnLoadedListener.
 */
package com.velsatec.webcache.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.velsatec.webcache.bean.WebImageData;
import com.velsatec.webcache.ui.GameActivity;

import java.util.ArrayList;
import java.util.Locale;

public class CommonWebView extends WebView {

    private CacheWebViewClient webViewClient = null;

    /**
     * URL of the last loadUrl call, also used as the shortcut target in saveImage; it is null
     * before any load.
     */
    protected String loadingUrl = null;

    /**
     * Set true by each loadUrl and set false by the client on any error.
     */
    private boolean loadResult = true;

    /**
     * Cleared on each loadUrl.
     */
    private boolean reported = false;

    private OnLoadedListener onLoaded = null;

    /**
     * Filled by the client from the request thread, so reads and changes must lock on this view,
     * as the client does.
     */
    public ArrayList<WebImageData> imageList = new ArrayList<>();

    /**
     * Starts empty, so the first onPageStarted with a non-empty URL clears the list and records
     * that URL.
     */
    private String currentUrl = "";


    public CommonWebView(Context context) {
        super(context);

        webViewClient = new CacheWebViewClient();
        setWebViewClient(webViewClient);

        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                String message = consoleMessage.message();
                int lineNumber = consoleMessage.lineNumber();
                String sourceID = consoleMessage.sourceId();
                ConsoleMessage.MessageLevel level = consoleMessage.messageLevel();
                com.transsion.core.log.LogUtils.log(String
                    .format(Locale.ENGLISH, "[%s] sourceID: %s lineNumber: %d message: %s", level,
                        sourceID, lineNumber, message));
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                com.transsion.core.log.LogUtils.log("WebView--progress " + newProgress);
                // At 100 the listener gets a finish call plus either a detail or a non-detail
                // call, depending on whether the URL contains '/detail'.
                if (newProgress == 100) {
                    if (((CommonWebView) view).getOnLoaded() != null) {
                        ((CommonWebView) view).getOnLoaded().onLoadFinished();
                    }
                    if (!TextUtils.isEmpty(view.getUrl()) && ((CommonWebView) view).getOnLoaded() != null) {
                        if (view.getUrl().contains("/detail")) {
                            ((CommonWebView) view).getOnLoaded()
                                .onDetailLoaded(view.getTitle(), view.getUrl());
                        } else {
                            ((CommonWebView) view).getOnLoaded().onNonDetailLoaded();
                        }
                    }
                } else {
                    // While still loading, a non-detail URL reports on every progress step, so the
                    // listener may receive this call many times for one page.
                    if (!TextUtils.isEmpty(view.getUrl()) && !view.getUrl().contains("/detail")
                        && ((CommonWebView) view).getOnLoaded() != null) {
                        ((CommonWebView) view).getOnLoaded().onNonDetailLoaded();
                    }
                }
                super.onProgressChanged(view, newProgress);
            }

            // The dialog, icon and title overrides below only delegate to the defaults.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message,
                JsResult result) {
                return super.onJsBeforeUnload(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        WebSettings settings = getSettings();
        settings.setSaveFormData(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setBlockNetworkImage(false);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(true);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true); //本地存储 （Local Storage)
        settings.setAppCachePath("");


        // Pages reach this bridge as the global object local_obj, and its methods run on a WebView
        // background thread.
        addJavascriptInterface(new JsInterface(this), "local_obj");

        // use the cache only when no network is available
        if(com.transsion.core.util.NetworkUtils.isNetworkAvailable()){
            getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }else{
            getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        if (Build.VERSION.SDK_INT >= 19) {
            // enable hardware acceleration
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            // older android version, disable hardware acceleration
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        getSettings().setSupportMultipleWindows(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setAppCacheEnabled(true);
        // Applied only on API 19 and below; the app cache cap is 5*1024*1024 = 5,242,880 bytes.
        if (Build.VERSION.SDK_INT <= 19) {
            settings.setSavePassword(false);
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            settings.setAppCacheMaxSize(5*1024*1024);
        }

        // 100 means a 100 percent initial scale.
        setInitialScale(100);
    }

    /**
     * The inflation constructors drop attrs and defStyle, so attributes and styles given in XML
     * are not applied.
     */
    public CommonWebView(Context context, AttributeSet attrs) {
        this(context);
    }
    public CommonWebView(Context context, AttributeSet attrs, int defStyle) {
        this(context);
    }

    @Override
    public void loadUrl(String url) {
        // State is reset after the superclass starts the load, marking the new load as successful
        // and unreported until the client reports an error.
        super.loadUrl(url);

        loadingUrl = url;
        setLoadResult(true);
        setReported(false);

        com.transsion.core.log.LogUtils.log("loadUrl:" + this.loadingUrl);
    }

    /**
     * Creates a shortcut to the last loaded URL with the given icon and title; if loadUrl was
     * never called, the URL passed is null.
     */
    public void saveImage(Bitmap bitmap, String title){
        GameActivity.createShortcut(getContext(), bitmap, title, loadingUrl);
    }

    public void setLoadResult(boolean loadResult) {
        this.loadResult = loadResult;
    }

    public String getLoadingUrl() {
        return loadingUrl;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public void setOnLoaded(OnLoadedListener onLoaded) {
        this.onLoaded = onLoaded;
    }

    public OnLoadedListener getOnLoaded() {
        return onLoaded;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    /**
     * Set by the client in onPageStarted; comparing against this value decides whether the image
     * list is cleared.
     */
    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    /**
     * onLoadStarted repeats for each new image and may arrive off the main thread, while
     * onLoadFinished may fire twice for one page.
     */
    public interface OnLoadedListener {
        void onLoadStarted();


        void onLoadFinished();

        void onDetailLoaded(String title, String url);

        void onNonDetailLoaded();
    }
}

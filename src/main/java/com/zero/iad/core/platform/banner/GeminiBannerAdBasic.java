/*
 * Renders a self-served (AD_SELF) banner from an AdItem, either as HTML in a WebView or as a
 * downloaded image in a GifImageView, and reports load, error and click events to the TAdListener.
 * bindAdItem stores the item and createAdView builds or reuses the view and starts loading; loadAd
 * does nothing. Both views share the last press coordinates and the two-second click limit in
 * reportClick, which sends the click trackers and opens the deeplink or landing page. A click is
 * acted on only when the item has a landing URL. destroy frees the image, the WebView and all
 * references.
 */
package com.zero.iad.core.platform.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.transsion.core.util.DisplayUtils;
import com.zero.iad.core.bean.AdItem;
import com.zero.iad.core.bean.TAdError;
import com.zero.iad.core.http.callback.DrawableResponseListener;
import com.zero.iad.core.http.request.AdTracker;
import com.zero.iad.core.http.request.DownLoadRequest;
import com.zero.iad.core.http.request.RequestBase;
import com.zero.iad.core.impl.AdPlatform;
import com.zero.iad.core.impl.Intercept;
import com.zero.iad.core.impl.InterceptHandler;
import com.zero.iad.core.impl.TAdListener;
import com.zero.iad.core.utils.AdLogger;
import com.zero.iad.core.utils.PlatformUtil;
import com.zero.iad.core.widget.TAdWebView;

import pl.droidsonroids.gif.GifImageView;

/**
 * Gemini自建广告平台 banner广告
 */

public class GeminiBannerAdBasic implements AdPlatform, InterceptHandler {
    /**
     * Set by bindAdItem; destroy sets it to null, after which createAdView returns null and clicks
     * are ignored.
     */
    private AdItem adItem;
    private TAdListener adListener;
    private String placementId;
    private GifImageView gifImageView;
    private TAdWebView webView;
    //点击
    private long lastClickTime;
    private float pressX = -1f, pressY = -1f;
    /**
     * Cleared in onPageStarted and set after the first onPageFinished of a load, so onAdLoaded
     * fires once per load.
     */
    private boolean loadingFinished;
    private Intercept intercept = null;

    /**
     * Stays null when no item is bound, or when the item has neither HTML (html_flag 1 with a
     * non-empty adm) nor an image URL.
     */
    public View createAdView(final Context context) {
        View view = null;
        if (null != adItem) {
            if (adItem.getHtml_flag() == 1 && !TextUtils.isEmpty(adItem.getAdm())) {
                // Reused across calls so that only one WebViewClient is ever attached; each call
                // loads the adm into it again.
                if (null == webView) {
                    webView = new TAdWebView(context);
                    AdLogger.getInstance().debug("AdBannerGemini", "webview impression");
                    // No shouldOverrideUrlLoading override is given, so links tapped in the page
                    // load inside this WebView, and each new page fires onPageStarted and then
                    // another onAdLoaded.
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            super.onPageStarted(view, url, favicon);
                            loadingFinished = false;
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            // The flag allows onAdLoaded only on the first onPageFinished after a
                            // start.
                            if (!loadingFinished && null != adListener) {
                                adListener.onAdLoaded();
                                loadingFinished = true;
                            }
                            // Runs after every finished page, including repeats and later pages,
                            // and calls the page's own myFunction; the flag above does not limit
                            // it.
                            view.loadUrl("javascript:myFunction()");
                        }
                    });
                }
                if (adItem.getAdm().startsWith("http://") || adItem.getAdm().startsWith("https://")) {
                    webView.loadUrl(adItem.getAdm());
                } else {
                    webView.loadDataWithBaseURL(null, adItem.getAdm(), "text/html", "utf-8", null);
                }

                //用setOnTouchListener的方式判断点击
                webView.setOnTouchListener(new TouchListener());
                view = webView;
            } else if (!TextUtils.isEmpty(adItem.getIurl())) {
                if (null == gifImageView) {
                    gifImageView = new GifImageView(context);
                }
                AdLogger.getInstance().debug("AdBannerGemini", "imageview impression");
                // The drawable is applied and onAdLoaded fired only on success; a failed download
                // reports onError and leaves the view empty.
                new DownLoadRequest().setListener(new DrawableResponseListener() {
                    @Override
                    public void onRequestSuccess(int id, Drawable response, RequestBase request) {
                        // gifImageView is null once destroy has run, so a late response is
                        // discarded.
                        if (null != gifImageView && null != response) {
                            // Type 2 uses CENTER_INSIDE, type 1 sets screen width and aspect-ratio
                            // height, and type 3 only uses CENTER_CROP at the current size; any
                            // other value just sets the drawable.
                            switch (adItem.getImg_fill_type()) {
                                case 2:
                                    gifImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                    break;
                                case 1:
                                    //根据图片宽高自适应ImageView
                                    ViewGroup.LayoutParams layoutParams = gifImageView.getLayoutParams();

                                    //新的width等于屏幕宽度
                                    layoutParams.width = DisplayUtils.getScreenWidth();

                                    // 根据高 = 新宽 * 原始高/原始宽
                                    int sourceWidth = PlatformUtil.getDrawableWidth(response, 0);
                                    // getLayoutParams() is non-null only after the view has a
                                    // parent, so type 1 expects the returned view to be attached
                                    // before the download ends. On a 720 screen a 600x150 image
                                    // gives 720*150/600 = 180. A width of 0 or less keeps the old
                                    // height.
                                    if (sourceWidth > 0) {
                                        layoutParams.height = (layoutParams.width * PlatformUtil.getDrawableHeight(response, 0)) / sourceWidth;
                                    }
                                    gifImageView.setLayoutParams(layoutParams);
                                    break;
                                case 3://最佳适配
                                    gifImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    break;
                            }
                            gifImageView.setImageDrawable(response);
                            if (null != adListener) {
                                adListener.onAdLoaded();
                            }
                        }
                    }

                    @Override
                    protected void onRequestError(TAdError error) {
                        AdLogger.getInstance().error("AdBannerGemini", error.getErrorMessage());
                        if (null != adListener) {
                            adListener.onError(error);
                        }
                    }
                }).setUrl(adItem.getIurl()).netRequestPreExecute();
                // Records the press point and returns false, so the click listener still receives
                // the tap.
                gifImageView.setOnTouchListener(new PressListener());
                gifImageView.setOnClickListener(new ClickListener());
                view = gifImageView;
            }
        }
        return view;
    }

    /**
     * 广告点击上报
     */
    private void reportClick(View v) {
        try {
            // When the landing URL is empty the click is ignored completely (no trackers, no
            // launch, no onAdClicked), even if a deeplink is present.
            if (null != adItem && !TextUtils.isEmpty(adItem.getLanding_url())) {
                long clickTime = System.currentTimeMillis();
                // Example: after a click accepted at 5000 ms, a tap at 6999 ms is skipped (1999 is
                // not > 2000) and one at 7001 ms goes through; the first click always passes
                // because lastClickTime starts at 0.
                if (clickTime - lastClickTime > 2000L) {
                    if (null != adItem.getClkUrlsList()) {
                        AdTracker.reportClicks("",
                                adItem.getClkUrlsList(), adItem.getCacheNum(),
                                pressX, pressY);
                    }
                    openLanding(v.getContext(), adItem);
                    if (null != adListener) {
                        adListener.onAdClicked();
                    }
                    // Only accepted clicks update the time, so skipped taps do not lengthen the
                    // window.
                    lastClickTime = clickTime;
                }
            }
        } catch (Exception e) {
            // Failures in tracking or launching are printed and swallowed, and lastClickTime stays
            // as it was.
            e.printStackTrace();
        }
    }

    private void openLanding(Context context, AdItem adItem) {
        if (null != adItem && null != context) {
            // A deeplink is tried first with the landing URL passed alongside it; otherwise the
            // landing URL is opened. A webview value of 1 maps to true.
            if (!TextUtils.isEmpty(adItem.getDeeplink())) {
                PlatformUtil.openUrl(context, adItem.getDeeplink(), adItem.getLanding_url(), 0, intercept, adItem.getWebview() == 1 ? true : false);
            } else if (!TextUtils.isEmpty(adItem.getLanding_url())) {
                PlatformUtil.openLandingUrl(context, adItem.getLanding_url(), intercept, adItem.getWebview() == 1 ? true : false);
            }
        }
    }

    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            reportClick(view);
        }
    }

    private class PressListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressX = motionEvent.getRawX();
                    pressY = motionEvent.getRawY();
                    break;
            }
            return false;
        }
    }
    /**
     * Returns true only for ACTION_UP, which keeps the up event from the WebView's own touch
     * handling; down and move return false, so the WebView can still scroll. Every up, even at the
     * end of a drag, goes to reportClick.
     */
    private class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean handle = false;
            switch (event.getAction()) {
                // There is no break here: after recording the coordinates, control falls into the
                // ACTION_MOVE case, which leaves handle false.
                case MotionEvent.ACTION_DOWN:
                    pressX = event.getRawX();
                    pressY = event.getRawY();
                case MotionEvent.ACTION_MOVE:
                    handle = false;
                    break;
                case MotionEvent.ACTION_UP:
                    reportClick(v);
                    handle = true;
                    break;
            }
            return handle;
        }
    }

    @Override
    public boolean isPlatformAvailable() {
        // Always true; no availability check is made.
        return true;
    }

    @Override
    public void loadAd() {

    }

    @Override
    public boolean bindAdItem(AdItem pAdItem) {
        // Stored before the source check, so a non-self item also stays bound; a null pAdItem
        // throws here. The method returns true only for AD_SELF.
        adItem = pAdItem;
        switch (pAdItem.getAdSource()) {
            case AD_SELF:
                return true;
        }
        return false;
    }

    @Override
    public void setPlacementId(String pPlacementId) {
        this.placementId = pPlacementId;
    }

    @Override
    public void setAdListener(TAdListener pListener) {
        adListener = pListener;
    }

    @Override
    public void setIntercept(Intercept intercept) {
        // Passed to PlatformUtil by openLanding when a click opens the deeplink or landing page.
        this.intercept = intercept;
    }

    @Override
    public void destroy() {
        AdLogger.getInstance().debug("AdBannerGemini", "Destroy gemini banner ad.");
        if (null != gifImageView) {
            if (null != gifImageView && null != gifImageView.getDrawable()) {
                // A bitmap image has its Bitmap recycled if it has not been already, and is then
                // detached from the view.
                if (gifImageView.getDrawable() instanceof BitmapDrawable) {
                    BitmapDrawable drawable = (BitmapDrawable) gifImageView.getDrawable();
                    if (null != drawable) {
                        Bitmap bm = drawable.getBitmap();
                        if (null != bm && !bm.isRecycled()) {
                            bm.recycle();
                        }
                    }
                    gifImageView.setImageDrawable(null);
                } else if (gifImageView.getDrawable() instanceof pl.droidsonroids.gif.GifDrawable) {
                    pl.droidsonroids.gif.GifDrawable gd = (pl.droidsonroids.gif.GifDrawable) gifImageView.getDrawable();
                    gd.a();
                    gifImageView.setImageDrawable(null);
                }
            }
            gifImageView = null;
        }
        // With the item cleared, createAdView returns null and reportClick ignores clicks.
        adItem = null;
        if (null != adListener) {
            adListener = null;
        }
        if (null != webView) {
            // The WebView stops loading and is destroyed, then set to null, because a destroyed
            // WebView cannot be reused; the next HTML createAdView makes a new one.
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        intercept = null;
        AdLogger.getInstance().debug("AdBannerGemini", "destroy");

    }
}

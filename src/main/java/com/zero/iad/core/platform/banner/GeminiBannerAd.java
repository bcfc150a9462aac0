/*
 * Shows a self-served (AD_SELF) banner from an AdItem, either as HTML in a WebView or as a
 * downloaded image in a GifImageView, and turns touches on it into click reports and landing-page
 * launches. bindAdItem stores the item. createAdView builds or reuses the view and starts loading.
 * Load, error and click events go to the TAdListener set by setAdListener. Both views share
 * pressX/pressY, recorded on ACTION_DOWN and sent with the click trackers, and lastClickTime,
 * which limits clicks to one every two seconds. Links inside the HTML are sent out through openUrl
 * and not followed in the WebView. destroy releases the views, the bitmap and all references,
 * after which createAdView returns null until a new item is bound.
 */
package com.zero.iad.core.platform.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.transsion.core.util.DisplayUtils;
import com.zero.iad.core.bean.AdItem;
import com.zero.iad.core.bean.TAdError;
import com.zero.iad.core.http.callback.DrawableResponseListener;
import com.zero.iad.core.http.request.AdTracker;
import com.zero.iad.core.http.request.DownLoadRequest;
import com.zero.iad.core.http.request.RequestBase;
import com.zero.iad.core.impl.AdPlatform;
import com.zero.iad.core.impl.BannerAd;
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

public class GeminiBannerAd implements BannerAd, AdPlatform, InterceptHandler {
    /**
     * Set by bindAdItem and read by createAdView and the click path; destroy sets it to null, so
     * afterwards createAdView returns null and reportClick does nothing.
     */
    private AdItem adItem;
    private TAdListener adListener;
    private int adSlot;
    private String placementId;
    private GifImageView gifImageView;
    /**
     * Created on the first HTML createAdView and reused on later calls; its WebViewClient is
     * attached only when it is created, so each reload goes into the same WebView with a single
     * client.
     */
    private TAdWebView webView;
    //点击
    private long lastClickTime;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, passed to AdTracker.reportClicks; they stay
     * -1 if a click arrives before any press has been recorded.
     */
    private float pressX = -1f, pressY = -1f;
    /**
     * Cleared in onPageStarted and set in onPageFinished, so onAdLoaded fires once per page load
     * even when onPageFinished is called more than once for that load.
     */
    private boolean loadingFinished;
    private Intercept intercept = null;

    @Override
    public void setAdSizeIndex(int pAdSlot) {
        adSlot = pAdSlot;
    }

    @Override
    public View createAdView(final Context context) {
        // Stays null when no item is bound, or when the item has neither usable HTML (html_flag 1
        // with a non-empty adm) nor an image URL.
        View view = null;
        if (null != adItem) {
            if (adItem.getHtml_flag() == 1 && !TextUtils.isEmpty(adItem.getAdm())) {
                if (null == webView) {
                    webView = new TAdWebView(context);
                    AdLogger.getInstance().debug("AdBannerGemini", "webview impression");
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            AdLogger.getInstance().debug("AdBannerGemini", "onPageStarted url:=" + url);
                            super.onPageStarted(view, url, favicon);
                            loadingFinished = false;
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            AdLogger.getInstance().debug("AdBannerGemini", "onPageFinished url:=" + url);
                            if (!loadingFinished && null != adListener) {
                                adListener.onAdLoaded();
                                loadingFinished = true;
                            }
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            if (!TextUtils.isEmpty(url)) {
                                openUrl(context, url);
                            }
                            // Returning true stops the WebView from following the link itself; the
                            // URL is opened through openUrl, without the intercept and webview
                            // flag that openLanding uses.
                            return true;
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                            // request.getUrl() exists only from Lollipop on; below that nothing is
                            // opened, but the link is still blocked because the method returns
                            // true.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                if (null != request && !TextUtils.isEmpty(request.getUrl().toString())) {
                                    openUrl(context, request.getUrl().toString());
                                }
                            }
                            return true;
                        }

                    });
                }
                if (adItem.getAdm().startsWith("http://") || adItem.getAdm().startsWith("https://")) {
                    webView.loadUrl(adItem.getAdm());
                } else {
                    AdLogger.getInstance().debug("AdBannerGemini", "Load url:=" + adItem.getAdm());
                    webView.loadDataWithBaseURL(null, adItem.getAdm(), "text/html", "utf-8", null);
                }
                //用setOnTouchListener的方式判断点击
                webView.setOnTouchListener(new TouchListener());

                // Only fill type 1 resizes the WebView; every other value leaves its layout params
                // unchanged.
                switch (adItem.getImg_fill_type()) {
                    case 1:
                        RelativeLayout.LayoutParams layoutParams =
                                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        //新的width等于屏幕宽度
                        layoutParams.width = DisplayUtils.getScreenWidth();

                        // 根据高 = 新宽 * 原始高/原始宽
                        if (null != webView && webView.getWidth() > 0) {
                            // getWidth() stays 0 until the WebView has been laid out, so a freshly
                            // created view keeps a WRAP_CONTENT height; a reused view measured at
                            // 720x120 on a 1080-wide screen gets 1080*120/720 = 180.
                            layoutParams.height = (layoutParams.width * webView.getHeight()) / webView.getWidth();
                        }

                        webView.setLayoutParams(layoutParams);
                        AdLogger.getInstance().debug("AdBannerGemini", "web WRAP_CONTENT");
                        break;
                }

                view = webView;
            } else if (!TextUtils.isEmpty(adItem.getIurl())) {
                if (null == gifImageView) {
                    gifImageView = new GifImageView(context);
                }
                AdLogger.getInstance().debug("AdBannerGemini", "imageview impression");
                // The drawable is applied and onAdLoaded fired only in onRequestSuccess; a failed
                // download goes to onError instead and no image is set.
                new DownLoadRequest().setListener(new DrawableResponseListener() {
                    @Override
                    public void onRequestSuccess(int id, Drawable response, RequestBase request) {
                        // destroy sets gifImageView to null, so a response that arrives after
                        // destroy is dropped.
                        if (null != gifImageView && null != response) {
                            // Type 2 keeps the current size with CENTER_INSIDE, type 1 sets screen
                            // width and aspect-ratio height, and type 3 does the same as type 1
                            // and adds CENTER_CROP; any other value only sets the drawable.
                            switch (adItem.getImg_fill_type()) {
                                case 2:
                                    gifImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                    AdLogger.getInstance().debug("AdBannerGemini", "CENTER_INSIDE");
                                    break;
                                case 1:
                                    //根据图片宽高自适应ImageView
                                ViewGroup.LayoutParams layoutParams = gifImageView.getLayoutParams();

                                //新的width等于屏幕宽度
                                layoutParams.width = DisplayUtils.getScreenWidth();

                                // 根据高 = 新宽 * 原始高/原始宽
                                int sourceWidth = PlatformUtil.getDrawableWidth(response, 0);
                                 // getLayoutParams() is non-null only once the view has a parent,
                                 // so types 1 and 3 expect the returned view to be attached before
                                 // the download finishes. On a 1080 screen a 640x100 image gives
                                 // 1080*100/640 = 168, because integer division drops the .75. A
                                 // width of 0 or less leaves the height unchanged.
                                 if (sourceWidth > 0) {
                                     layoutParams.height = (layoutParams.width * PlatformUtil.getDrawableHeight(response, 0)) / sourceWidth;
                                 }

                                AdLogger.getInstance().debug("AdBannerGemini", "WRAP_CONTENT");
                                gifImageView.setLayoutParams(layoutParams);
                                break;
                                case 3://最佳适配
                                    layoutParams = gifImageView.getLayoutParams();
                                    layoutParams.width = DisplayUtils.getScreenWidth();
                                    sourceWidth = PlatformUtil.getDrawableWidth(response, 0);
                                    if (sourceWidth > 0) {
                                        layoutParams.height = (layoutParams.width * PlatformUtil.getDrawableHeight(response, 0)) / sourceWidth;
                                    }
                                    gifImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    gifImageView.setLayoutParams(layoutParams);
                                    AdLogger.getInstance().debug("AdBannerGemini", "CENTER_CROP");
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
                // The touch listener only records the press point and returns false, so the click
                // listener still fires and calls reportClick.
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
        // Exceptions from tracking or launching are caught and printed, so a failing click never
        // throws into the view's event handling; in that case lastClickTime is not updated.
        try {
            if (null != adItem) {
                long clickTime = System.currentTimeMillis();
                // Example: a click accepted at t=10000 ms makes a tap at 11500 ms be ignored (1500
                // is not > 2000), while a tap at 12001 ms is accepted. lastClickTime starts at 0,
                // so the first click always passes.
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
                    // Only accepted clicks move the window, so ignored taps do not extend it.
                    lastClickTime = clickTime;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used for links tapped inside the HTML ad; passes no intercept and false for the webview
     * flag, and ignores a null context or an empty URL.
     */
    public void openUrl(Context pContext, String url) {
        if (null != pContext && !TextUtils.isEmpty(url)) {
            PlatformUtil.openLandingUrl(pContext, url, null, false);
        }
    }

    private void openLanding(Context context, AdItem adItem) {
        if (null != adItem && null != context) {
            // A deeplink takes priority and the landing URL is passed along with it; without a
            // deeplink the landing URL is opened; with neither, nothing opens. A webview value of
            // 1 becomes true and any other value false.
            if (!TextUtils.isEmpty(adItem.getDeeplink())) {
                PlatformUtil.openUrl(context, adItem.getDeeplink(), adItem.getLanding_url(), 0, intercept, adItem.getWebview() == 1 ? true : false);
            } else if (!TextUtils.isEmpty(adItem.getLanding_url())) {
                PlatformUtil.openLandingUrl(context, adItem.getLanding_url(), intercept, adItem.getWebview() == 1 ? true : false);
            }
        }
    }

    /**
     * Attached only to the image view; the WebView reports clicks from its TouchListener instead.
     */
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
     * Counts every ACTION_UP on the WebView as a click, including the end of a scroll or drag,
     * subject to the two-second limit; it returns false, so the WebView still handles the whole
     * gesture.
     */
    private class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressX = motionEvent.getRawX();
                    pressY = motionEvent.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    reportClick(view);
                    break;
            }
            return false;
        }
    }


    @Override
    public boolean isPlatformAvailable() {
        // Always true; this platform has no availability check.
        return true;
    }

    @Override
    public void loadAd() {

    }

    @Override
    public boolean bindAdItem(AdItem pAdItem) {
        // The item is stored before the source check, so a non-self item also stays bound; pAdItem
        // must be non-null. The method returns true only for AD_SELF.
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
        // Used only by openLanding; links opened through openUrl do not get it.
        this.intercept = intercept;
    }

    @Override
    public void destroy() {
        AdLogger.getInstance().debug("AdBannerGemini", "Destroy gemini banner ad.");
        if (null != gifImageView) {
            if (null != gifImageView && null != gifImageView.getDrawable()) {
                // A bitmap image has its Bitmap recycled unless that has already happened, and the
                // drawable is then detached so the view no longer draws it.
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
        // With no item, a later createAdView returns null and reportClick does nothing.
        adItem = null;
        if (null != adListener) {
            adListener = null;
        }
        if (null != webView) {
            // Loading is stopped before destroy; a destroyed WebView cannot be reused, so the
            // field is set to null and the next HTML createAdView builds a new one.
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        intercept = null;
        AdLogger.getInstance().debug("AdBannerGemini", "destroy");

    }
}

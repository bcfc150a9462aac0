/*
 * onCreate picks one of two views for the ad, either markup in a web view or a fetched picture,
 * and wires click, close and back so that every normal exit goes through dismiss, which broadcasts
 * once and finishes. The web path counts the impression right away. The picture path counts it
 * only after the image arrives; if the fetch fails, it reports the error and finishes without
 * showing anything.
 */
package com.zero.iad.core.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zero.iad.core.R;
import com.zero.iad.core.bean.AdItem;
import com.zero.iad.core.bean.TAdError;
import com.zero.iad.core.constants.BroadcastActions;
import com.zero.iad.core.http.callback.DrawableResponseListener;
import com.zero.iad.core.http.request.AdTracker;
import com.zero.iad.core.http.request.DownLoadRequest;
import com.zero.iad.core.http.request.RequestBase;
import com.zero.iad.core.widget.TAdWebView;

import pl.droidsonroids.gif.GifImageView;

/**
 * Shows a self interstitial (the "aditem" extra) full screen with a close control. It counts the
 * impression and the click, and tells GeminiInterstitialAd what happened by its broadcasts: shown
 * (interstitialShow_adId), not shown (interstitialError_adId with a "reason"), and gone
 * (interstitialAdAction_adId with "ad_clicked" 0 after a click, 1 after a close).
 */
public class TAdActivity extends Activity {
    private AdItem adItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extra there is nothing to show; returning before setContentView means no view is
        // built and no broadcast is sent.
        adItem = (AdItem) getIntent().getSerializableExtra("aditem");
        if (adItem == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        // The web view is used only when html_flag is 1 and adm has content; otherwise adm is
        // ignored and iurl is fetched as a picture, so html_flag 1 with an empty adm still takes
        // the picture path.
        if (adItem.getHtml_flag() == 1 && !TextUtils.isEmpty(adItem.getAdm())) {
            TAdWebView webView = new TAdWebView(this);
            // Returning true consumes every touch, so the page itself never gets taps or scrolls,
            // and each ACTION_UP counts as a click on the ad.
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        click();
                    }
                    return true;
                }
            });
            // adm is either an address or inline markup; markup is loaded with a null base URL, so
            // relative links inside it have no base to resolve against.
            if (adItem.getAdm().startsWith("http://") || adItem.getAdm().startsWith("https://")) {
                webView.loadUrl(adItem.getAdm());
            } else {
                webView.loadDataWithBaseURL(null, adItem.getAdm(), "text/html", "utf-8", null);
            }
            root.addView(webView);
            // The impression is counted at once on this path, before the page has finished
            // loading.
            shown();
        } else {
            final GifImageView imageView = new GifImageView(this);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    click();
                }
            });
            root.addView(imageView);
            // The image request runs asynchronously; the view is already in the layout and stays
            // empty until the drawable arrives.
            new DownLoadRequest().setListener(new DrawableResponseListener() {
                @Override
                public void onRequestSuccess(int i, Drawable drawable, RequestBase requestBase) {
                    imageView.setImageDrawable(drawable);
                    shown();
                }

                @Override
                protected void onRequestError(TAdError error) {
                    // The error broadcast carries the message as reason; no action broadcast
                    // follows, because finish is called directly rather than through dismiss.
                    sendBroadcast(new Intent(BroadcastActions.interstitialError + "_" + adItem.getAdId())
                            .putExtra("reason", error.getErrorMessage()).setPackage(getPackageName()));
                    finish();
                }
            }).setUrl(adItem.getIurl()).netRequestPreExecute();
        }
        TextView close = new TextView(this);
        close.setText(R.string.tad_close);
        close.setTextColor(Color.WHITE);
        // 0x99000000 is black with alpha 0x99, which is 153 of 255, or about 60 percent opaque.
        close.setBackgroundColor(0x99000000);
        // The padding is 8 dp converted to pixels: at a density of 2.0 that gives 16 px top and
        // bottom and 32 px left and right.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        close.setPadding(padding * 2, padding, padding * 2, padding);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss(1);
            }
        });
        // Added last, so the close control is drawn above the ad and stays tappable over the
        // touch-consuming web view.
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
    }

    private void shown() {
        // Impression trackers are optional; a null list skips reporting, but the show broadcast is
        // still sent.
        if (adItem.getImptrackers() != null) {
            AdTracker.reportImpressions("", adItem.getImptrackers(), adItem.getCacheNum());
        }
        // Adding the ad id to the action lets only the interstitial waiting for this ad receive
        // it, and setPackage keeps the broadcast inside this app.
        sendBroadcast(new Intent(BroadcastActions.interstitialShow + "_" + adItem.getAdId()).setPackage(getPackageName()));
    }

    /**
     * Click trackers are likewise optional, but dismiss(0) always follows, so every click ends the
     * activity with a click broadcast.
     */
    private void click() {
        if (adItem.getClkUrlsList() != null) {
            AdTracker.reportClicks("", adItem.getClkUrlsList(), adItem.getCacheNum());
        }
        dismiss(0);
    }

    /**
     * Back counts as a close; super is not called because dismiss already finishes the activity.
     */
    @Override
    public void onBackPressed() {
        dismiss(1);
    }

    /**
     * Click, close and back all end here, so the action broadcast is always sent before finish,
     * with ad_clicked telling the receiver which kind of exit it was.
     */
    private void dismiss(int adClicked) {
        sendBroadcast(new Intent(BroadcastActions.interstitialAdAction + "_" + adItem.getAdId()).putExtra("ad_clicked", adClicked)
                .setPackage(getPackageName()));
        finish();
    }
}

/*
 * Hosts the app's main browsing screen: it borrows the shared main CommonWebView from
 * WebViewManager, attaches it to this layout, and updates the toolbar from the view's load
 * callbacks. Load start and finish toggle the collect icon, the image counter and the collectReady
 * flag, which together gate the image-collect bottom dialog. Detail-page callbacks store a title
 * and URL that the share button sends to WhatsApp. onCreate also subscribes this device's token to
 * updateTopic. onDestroy only detaches the web view, so the next instance can attach the same one.
 */
package com.velsatec.webcache.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebIconDatabase;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.nutsbuzz.picture.R;
import com.velsatec.webcache.adapter.ImageSelectAdapter;
import com.velsatec.webcache.config.ApiUrls;
import com.velsatec.webcache.bean.NotifyTopic;
import com.velsatec.webcache.bean.WebImageData;
import com.velsatec.webcache.utils.AppUtil;
import com.velsatec.webcache.utils.DensityUtil;
import com.velsatec.webcache.webview.CommonWebView;
import com.transsion.json.TopicEncoder;
import com.transsion.core.util.ToastUtils;
import com.transsion.loader.Factory;
import com.transsion.http.callback.SubscribeCallback;
import com.zero.iad.core.ad.TAdBannerView;
import com.zero.iad.core.ad.request.TAdRequest;
import com.zero.iad.core.config.TAdManager;
import com.zero.iad.core.impl.TAdListener;

import java.util.Locale;

public class PageActivity extends Activity implements View.OnClickListener {
    /**
     * Shared instance owned by WebViewManager, not by this activity, so it is detached in
     * onDestroy rather than destroyed.
     */
    private CommonWebView webView;
    private TAdBannerView mAdView;
    private LinearLayout mAdContainer;

    private ImageView shareIcon;
    private String shareText;
    private String shareUrl;
    private String logTag = "PageActivityTag";

    /**
     * Topic name sent to the subscribe endpoint on every onCreate.
     */
    public final String updateTopic = "nutsbuzz_news_update";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);
        // Opens the WebView favicon store in the app-private "icons" directory.
        WebIconDatabase.getInstance().open(getDir("icons", MODE_PRIVATE).getPath());

        LinearLayout LinearLayoutContainer = (LinearLayout) findViewById(R.id.LinearLayout_Container);
        shareIcon = findViewById(R.id.whats_msg_share_iv);
        shareIcon.setOnClickListener(this);
        // A View can have only one parent, so the shared view is removed from any earlier
        // container before addView; otherwise addView throws IllegalStateException.
        webView = WebViewManager.getInstance().getMainWebView();
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        LinearLayoutContainer.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        // The home page is loaded only on a launcher start; other starts, such as from
        // TransparentActivity, show whatever the shared view has already loaded.
        if (Intent.ACTION_MAIN.equals(getIntent().getAction())) {
            webView.loadUrl("http://newsapp.example");
        }
        webView.setOnLoaded(new CommonWebView.OnLoadedListener() {

            @Override
            public void onLoadFinished() {
                // Posted to the UI thread so the view updates run there whichever thread calls the
                // listener.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ImageView imageViewCollect = (ImageView) findViewById(R.id.imageView_collect);
                        TextView textViewImageNumber = (TextView) findViewById(R.id.textView_image_number);
                        if (webView.imageList.size() == 0) {
                            imageViewCollect.setImageResource(R.drawable.collect_disable);
                            textViewImageNumber.setVisibility(View.GONE);
                        } else {
                            imageViewCollect.setImageResource(R.drawable.collect_eanle);
                            textViewImageNumber.setVisibility(View.VISIBLE);
                            textViewImageNumber.setText(String.format(Locale.getDefault(), "%d", webView.imageList.size()));
                        }
                        // Set only after the image count is shown, so the collect dialog cannot
                        // open while a page is still loading.
                        collectReady = true;
                    }
                });

            }

            @Override
            public void onLoadStarted() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ImageView imageViewCollect = (ImageView) findViewById(R.id.imageView_collect);
                        TextView textViewImageNumber = (TextView) findViewById(R.id.textView_image_number);
                        imageViewCollect.setImageResource(R.drawable.collect_disable);
                        textViewImageNumber.setVisibility(View.GONE);
                        // Cleared at every load start so the collect button ignores the list of a
                        // page that is being replaced.
                        collectReady = false;
                    }
                });
            }

            @Override
            public void onDetailLoaded(String title, String url) {
                // Kept for the share button; these values stay until the next detail page replaces
                // them.
                shareText = title;
                shareUrl = url;
                if (shareIcon.getVisibility() != View.VISIBLE) {
                    shareIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNonDetailLoaded() {
                if (shareIcon.getVisibility() == View.VISIBLE) {
                    shareIcon.setVisibility(View.GONE);
                }
            }
        });
        // Runs on every creation, so the subscribe request is sent again each time the activity is
        // recreated.
        subscribeTopic(updateTopic);
    }

    @Override
    public void onBackPressed() {
        // Back walks the web history first and leaves the activity only when there is none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LinearLayout linearLayoutContainer = (LinearLayout) findViewById(R.id.LinearLayout_Container);
        // Detaching lets the next PageActivity attach the same shared view; the dialog's banner ad
        // is also released here.
        linearLayoutContainer.removeView(webView);
        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Layout_Back:
                webView.goBack();
                break;
            case R.id.Layout_Reload:
                webView.reload();
                break;
            case R.id.Layout_Previous:
                webView.goForward();
                break;
            case R.id.Layout_Collect:
                // The dialog opens only when the page has images and loading has finished
                // (collectReady).
                if (webView.imageList.size() == 0) {
                    break;
                }
                if (!collectReady) {
                    break;
                }
                Dialog mBottomDialog = new Dialog(this, R.style.BottomDialog);
                View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_content_circle, null);
                // Each opening inflates a new dialog view and loads a new banner into it,
                // replacing the mAdView reference.
                initAd(inflate);
                RecyclerView recyclerView_circle = inflate.findViewById(R.id.id_recyclerview);
                RecyclerView.LayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                recyclerView_circle.setLayoutManager(layoutManager);
                recyclerView_circle.setItemAnimator(new DefaultItemAnimator());
                // The adapter works on the web view's own imageList, so the selection flags it
                // sets stay on those shared objects.
                ImageSelectAdapter adapter = new ImageSelectAdapter(this, webView.imageList);
                recyclerView_circle.setAdapter(adapter);

                mBottomDialog.setCanceledOnTouchOutside(true);
                mBottomDialog.setContentView(inflate);
                // Read after setContentView, because only then does the inflated root have layout
                // params from the dialog's container.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) inflate.getLayoutParams();
                // The dialog is the screen width minus 32 dp, with a 16 dp bottom gap. If dp2px
                // scales by a density of 3, a 1080 px screen gives 1080 − 96 = 984 px wide and a
                // 48 px margin.
                layoutParams.width = getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(this, 32);
                layoutParams.bottomMargin = DensityUtil.dp2px(this, 16);
                inflate.setLayoutParams(layoutParams);
                mBottomDialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                mBottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
                // Runs when the dialog is cancelled, by a touch outside or by back. It frees the
                // banner and clears every image's selection, so the next opening starts with
                // nothing selected.
                mBottomDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (mAdView != null) {
                            mAdView.destroy();
                            mAdView = null;
                        }
                        for (WebImageData webImageData : webView.imageList) {
                            webImageData.setSelect(false);
                        }
                    }
                });
                mBottomDialog.show();
                break;
            case R.id.Layout_Gallery:
                PicListActivity.start(this);
                break;
            case R.id.whats_msg_share_iv:
                share(shareText, shareUrl);
                break;
        }
    }

    /**
     * Binds the banner views inside the given dialog root and starts an ad load. The container
     * stays hidden until the ad listener reports onAdShow, so a failed load leaves no empty space.
     */
    private void initAd(View dialogRootView) {
        mAdContainer = dialogRootView.findViewById(R.id.pa_dialog_banner_ll);
        mAdView = dialogRootView.findViewById(R.id.pa_dialog_banner_ad);
        mAdContainer.setVisibility(View.GONE);
        mAdView.setPlacementId("YOUR_BANNER_PLACEMENT_ID");
        mAdView.setmAdBannerSize(1);
        mAdView.setAdRequest(new TAdRequest.TAdRequestBuild().setListener(new TAdListener() {
            @Override
            public void onAdShow() {
                mAdContainer.setVisibility(View.VISIBLE);
            }
        }).build());
        mAdView.loadAd();
    }

    /**
     * False from a load start until that load finishes; checked by the collect click.
     */
    private boolean collectReady = false;

    /**
     * Sends "text url" as plain text to WhatsApp only. A missing app, or an intent nothing can
     * handle, shows the no_app_tip toast instead.
     */
    public void share(String shareText, String shareUrl) {
        if (!AppUtil.isAppInstalled("com.whatsapp")) {
            ToastUtils.showToastRes(R.string.no_app_tip);
            return;
        }
        // Empty or null text and URL are replaced with fixed defaults, so the message is never
        // blank.
        if (TextUtils.isEmpty(shareText)) {
            shareText = "To open in NewsApp";
        }
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = "http://newsapp.example";
        }
        Intent share_intent = new Intent();
        share_intent.setPackage("com.whatsapp");
        share_intent.setAction(Intent.ACTION_SEND);
        share_intent.putExtra(Intent.EXTRA_TEXT, shareText + " " + shareUrl);
        share_intent.setType("text/plain");
        if (AppUtil.isIntentResolvable(share_intent)) {
            startActivity(share_intent);
        } else {
            ToastUtils.showToastRes(R.string.no_app_tip);
        }
    }

    /**
     * Encodes a NotifyTopic (push token plus topic) to JSON and sends it to ApiUrls.SUBSCRIBE_URL.
     * Success and failure are only logged, with no retry and no effect on the UI.
     */
    public void subscribeTopic(final String text) {
        String contentJson = TopicEncoder.encode(buildTopic(text));
        logDebug("content:=" + contentJson);
        logDebug("url:=" + ApiUrls.SUBSCRIBE_URL);

        Factory.newDecoder()
                .debug(TAdManager.isDebug())
                .content(contentJson)
                .url(ApiUrls.SUBSCRIBE_URL)
                .build()
                .execute(new SubscribeCallback(true) {
                    @Override
                    public void onFailure(int code, String message, Throwable cause) {
                        logDebug("subscribeToTopic fail reason:=" + message + "code:=" + code);
                    }

                    @Override
                    public void onSuccess(int code, String result) {
                        logDebug("subscribeToTopic success:=" + result + "code:=" + code);
                    }
                });
    }

    public NotifyTopic buildTopic(String topic) {
        // Pairs the current Firebase instance-ID token with the topic name.
        return new NotifyTopic(FirebaseInstanceId.getInstance().getToken(), topic);
    }

    /**
     * Writes to logcat only when TAdManager reports debug mode.
     */
    private void logDebug(String logText) {
        if (TAdManager.isDebug()) {
            Log.d(logTag, logText);
        }
    }
}

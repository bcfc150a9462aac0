/*
 * Drives the launched activity through Robolectric's shadow of the shared main web view. The view
 * must sit in the activity's container, be loaded with the home URL, and be driven by the toolbar
 * buttons for back, forward and reload. A second test polls the recorded server requests for a
 * topic subscription that carries the instance token. A third checks that the share button shows a
 * tip while no app accepts a text send intent, and starts that intent once one is registered.
 */
package com.velsatec.webcache.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceId;
import com.nutsbuzz.picture.R;
import com.transsion.core.AppContext;
import com.velsatec.webcache.AppTestSupport;
import com.velsatec.webcache.CacheApplication;
import com.velsatec.webcache.webview.CommonWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The launcher's PageActivity: the shared web view on the home page, the toolbar, the topic
 * subscription (to the app's test server, named by webcache.api.url), sharing a detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseNewsTest {

    /**
     * Both are set again before every test; the web view is the one WebViewManager hands out after
     * that test's launch.
     */
    private Activity page;
    private CommonWebView webView;

    @Before
    public void launch() throws Exception {
        // The web views are reset before the launch and the main one is fetched after it, so each
        // test works on the view its own launch used.
        AppTestSupport.resetWebViews();
        page = AppTestSupport.startLauncher();
        webView = WebViewManager.getInstance().getMainWebView();
    }

    @Test
    public void theLauncherShowsTheSharedWebViewOnTheHomePageAndTheToolbarDrivesIt() {
        assertTrue(page instanceof PageActivity);
        assertTrue(RuntimeEnvironment.getApplication() instanceof CacheApplication);
        assertSame(RuntimeEnvironment.getApplication(), AppContext.getContext());
        assertSame(page.findViewById(R.id.LinearLayout_Container), webView.getParent());
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("http://newsapp.example", shadow.getLastLoadedUrl());
        for (int id : new int[] {R.id.Layout_Back, R.id.Layout_Reload, R.id.Layout_Previous, R.id.Layout_Collect, R.id.Layout_Gallery}) {
            assertTrue(page.findViewById(id).isShown());
        }

        // Pushing two entries into the shadow's history leaves the detail page current. Back
        // should then return to the home page, and Previous should go forward to the detail page
        // again.
        shadow.pushEntryToHistory("http://newsapp.example");
        shadow.pushEntryToHistory("http://newsapp.example/detail/1");
        page.findViewById(R.id.Layout_Back).performClick();
        assertEquals("http://newsapp.example", webView.getUrl());
        page.findViewById(R.id.Layout_Previous).performClick();
        assertEquals("http://newsapp.example/detail/1", webView.getUrl());
        page.findViewById(R.id.Layout_Reload).performClick();
        // The shadow counts reloads instead of performing them, so one click must give exactly one
        // invocation.
        assertEquals(1, shadow.getReloadInvocations());
    }

    @Test
    public void theLaunchSubscribesThisInstallToTheNewsTopic() throws Exception {
        // The expected log line is built from the same token the app reads: method, path, then the
        // JSON body with token and topic.
        String subscription = "POST /topic/subscribe {\"token\":\"" + FirebaseInstanceId.getInstance().getToken()
                + "\",\"topic\":\"nutsbuzz_news_update\"}";
        // waitUntil polls the shared request log, so the test passes once this exact line appears,
        // not only if it is already there at launch.
        AppTestSupport.waitUntil("the subscription", () -> AppTestSupport.REQUESTS.contains(subscription));
    }

    @Test
    public void aDetailPageIsSharedToWhatsAppOrATipSaysItIsMissing() throws Exception {
        String url = "http://newsapp.example/detail/7";
        webView.loadUrl(url);
        // No engine runs here, so the test reports progress 100 itself; the share button is
        // expected to be shown after it.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        View share = page.findViewById(R.id.whats_msg_share_iv);
        assertTrue(share.isShown());

        share.performClick();
        // The toast is posted to the main looper, so the looper must idle before the latest toast
        // is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(page.getString(R.string.no_app_tip), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());

        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        // Registering an activity with a default text/plain send filter lets the same click
        // resolve. It must now start a send intent to that package whose text is the page title, a
        // space, then the URL.
        shadowOf(page.getPackageManager()).addActivityIfNotPresent(whatsApp);
        shadowOf(page.getPackageManager()).addIntentFilterForActivity(whatsApp, filter);
        share.performClick();
        Intent sent = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(webView.getTitle() + " " + url, sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}

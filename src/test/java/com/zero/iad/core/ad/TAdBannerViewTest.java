/*
 * Drives TAdBannerView end to end against the local servers. Each test writes an inventory of
 * placements, loads banners through loadBanner, waits with Await for the events and tracker hits
 * it expects, then clicks the ad view and checks which Intent, download or report results. Tracker
 * hits are checked through AdTestServers.hits, and the landing page through the activities
 * Robolectric records as started.
 */
package com.zero.iad.core.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;

import com.zero.iad.core.Await;
import com.zero.iad.core.ad.request.TAdRequest;
import com.zero.iad.core.bean.TAdError;
import com.zero.iad.core.ui.activity.TAdWebActivity;
import com.zero.iad.core.utils.SharedPrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TAdBannerViewTest {
    @Rule
    public AdTestServers servers = new AdTestServers();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds one "self" inventory item with a 320 by 50 image and one impression and one click
     * tracker. "$" is left in so that AdTestServers.start swaps in the file server's address. The
     * tests pass webview 1 to get TAdWebActivity and 0 to get a browser Intent or a download.
     */
    private static String selfAd(String landingUrl, int webview) {
        return "{\"source\": \"self\", \"image\": {\"url\": \"$/ad.png\", \"w\": 320, \"h\": 50},"
                + " \"landing_url\": \"" + landingUrl + "\", \"webview\": " + webview + ","
                + " \"imptrackers\": [\"$/imp?ad=1\"], \"clktrackers\": [\"$/clk?ad=1\"]}";
    }

    /**
     * The placement and request are set before loadAd, and the banner comes back at once while
     * loading goes on in the background.
     */
    private TAdBannerView loadBanner(String placementId, TAdRequest request) {
        TAdBannerView banner = new TAdBannerView(app);
        banner.setPlacementId(placementId);
        banner.setAdRequest(request);
        banner.loadAd();
        return banner;
    }

    @Test
    public void selfBannerShowsAndItsClickIsReportedAndOpensTheLandingPage() throws IOException {
        servers.start("{\"b1\": [" + selfAd("http://shop.example/shoes", 1) + "]}");
        RecordingListener listener = new RecordingListener();
        TAdBannerView banner = loadBanner("b1", listener.request(0));
        // The impression tracker is fetched on a background thread, so "show" alone could be seen
        // before "/imp" arrives.
        Await.until(() -> listener.events.contains("show") && servers.hits.contains("/imp"));

        assertEquals(Arrays.asList("loaded", "show"), listener.events);
        // The ad image is child 0 of the banner, and the drawable check shows the downloaded PNG
        // was set on it.
        ImageView adView = (ImageView) banner.getChildAt(0);
        assertNotNull(adView.getDrawable());

        adView.performClick();
        // The click is reported asynchronously, as the impression was.
        Await.until(() -> servers.hits.contains("/clk"));
        assertEquals(Arrays.asList("loaded", "show", "clicked"), listener.events);
        // Robolectric records the Intent instead of starting the activity, so the landing page is
        // checked through its extra "url".
        Intent landing = shadowOf(app).getNextStartedActivity();
        assertEquals(TAdWebActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals("http://shop.example/shoes", landing.getStringExtra("url"));
    }

    @Test
    public void withoutWebViewTheLandingOpensInTheBrowserAndApksAreDownloaded() throws IOException {
        // External storage is reported as mounted before any ad is loaded.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        servers.start("{\"web\": [" + selfAd("http://shop.example/shoes", 0) + "],"
                + " \"apk\": [" + selfAd("http://shop.example/shop.apk", 0) + "],"
                + " \"pre\": [" + selfAd("predownload-http://shop.example/game.apk", 0) + "]}");
        RecordingListener webListener = new RecordingListener();
        RecordingListener apkListener = new RecordingListener();
        RecordingListener preListener = new RecordingListener();
        TAdBannerView web = loadBanner("web", webListener.request(0));
        TAdBannerView apk = loadBanner("apk", apkListener.request(0));
        // This banner is given no scheduleTime, and showByApk(true) is what lets it treat a
        // "predownload-" landing URL as something to download.
        TAdBannerView pre = loadBanner("pre", new TAdRequest.TAdRequestBuild().setListener(preListener).showByApk(true).build());
        Await.until(() -> webListener.events.contains("show") && apkListener.events.contains("show")
                && preListener.events.contains("show"));

        web.getChildAt(0).performClick();
        Intent browser = shadowOf(app).getNextStartedActivity();
        // With webview 0 and a page URL, the click opens the landing URL through ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://shop.example/shoes", browser.getDataString());

        apk.getChildAt(0).performClick();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The ".apk" landing URL is queued with the DownloadManager, which the shadow counts,
        // instead of an activity being started.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertTrue(apkListener.events.contains("clicked"));
        // With showByApk the app takes a "predownload-" landing URL and downloads it.
        pre.getChildAt(0).performClick();
        // The count goes from 1 to 2, so the "predownload-" URL was queued as well.
        assertEquals(2, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void anItemAdMobCannotFillFallsThroughToTheNextAndTheLastErrorEndsTheWalk() throws IOException {
        // An "admob" item whose unit "unit-empty" never fills in this test environment.
        String admob = "{\"source\": \"admob\", \"adm\": \"unit-empty\"}";
        servers.start("{\"b1\": [" + admob + ", " + selfAd("http://shop.example/", 1) + "],"
                + " \"b2\": [" + admob + "]}");
        RecordingListener listener = new RecordingListener();
        TAdBannerView banner = loadBanner("b1", listener.request(0));
        Await.until(() -> listener.events.contains("show"));
        // b1 tries the "admob" item first and then the self item, and the listener hears only the
        // success, with no error for the skipped item.
        assertEquals(Arrays.asList("loaded", "show"), listener.events);
        // The ImageView shows that the self item, not the first item, is on screen.
        assertTrue(banner.getChildAt(0) instanceof ImageView);

        RecordingListener unfilled = new RecordingListener();
        loadBanner("b2", unfilled.request(0));
        Await.until(() -> !unfilled.events.isEmpty());
        // When the only item fails, the walk ends and exactly one error is reported, with code -4.
        assertEquals(Collections.singletonList("error -4"), unfilled.events);
    }

    @Test
    public void whileTheMediaConfigSwitchesAdsOffNothingIsAskedAndAnAnswerWithoutAdsIsNoFill() throws IOException {
        servers.start("{\"b1\": [" + selfAd("http://shop.example/", 1) + "], \"none\": []}");
        // Kept so the real ad server can be pointed back to once the ads-off part is done.
        String adServer = System.getProperty("tad.server.url");
        // Pointed at the file server, which notes the path of whatever reaches it.
        System.setProperty("tad.server.url", servers.base() + "/ad");
        // With "ad_flag" 2 the load fails with ADMEDIA_NO_FILL, and the missing "/ad" hit shows no
        // request was sent.
        SharedPrefUtil.getSharedPreferences().put("ad_flag", 2L);
        RecordingListener off = new RecordingListener();
        loadBanner("b1", off.request(0));
        Await.until(() -> !off.events.isEmpty());
        assertEquals(Collections.singletonList("error " + TAdError.ADMEDIA_NO_FILL.getErrorCode()), off.events);
        assertFalse(servers.hits.contains("/ad"));

        System.setProperty("tad.server.url", adServer);
        // Back on the ad server with "ad_flag" 1, the same placement loads and shows again.
        SharedPrefUtil.getSharedPreferences().put("ad_flag", 1L);
        RecordingListener on = new RecordingListener();
        loadBanner("b1", on.request(0));
        Await.until(() -> on.events.contains("show"));

        RecordingListener empty = new RecordingListener();
        // "none" maps to an empty array, so the server answers without ads and the result is
        // NO_FILL instead of a network error.
        loadBanner("none", empty.request(0));
        Await.until(() -> !empty.events.isEmpty());
        assertEquals(Collections.singletonList("error " + TAdError.NO_FILL.getErrorCode()), empty.events);
    }
}

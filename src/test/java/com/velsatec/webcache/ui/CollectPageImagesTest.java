/*
 * Feeds the main web view's client the callbacks a page load would produce, with image requests
 * mixed with a stylesheet request, and checks what the app keeps. Image URLs come from
 * AppTestSupport's test server. Cached copies are looked for in the cache directory under the name
 * CacheKeyGenerator derives from each URL. One test checks counting, repeats and clearing on a new
 * page. The other opens the collect dialog with an ad configured through AdTestServers, collects a
 * picture and removes it again, and checks that cancelling clears every selection.
 */
package com.velsatec.webcache.ui;

import static android.os.Looper.getMainLooper;
import static com.velsatec.webcache.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.nutsbuzz.picture.R;
import com.velsatec.webcache.AppTestSupport;
import com.velsatec.webcache.CacheKeyGenerator;
import com.velsatec.webcache.bean.WebImageData;
import com.velsatec.webcache.utils.FileUtils;
import com.velsatec.webcache.webview.CommonWebView;
import com.zero.iad.core.ad.AdTestServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Date;

/**
 * The images a page requests from img.example (the app's test server, mapped in src/test/hosts):
 * counted on the collect icon, cached by Glide, and collected from the dialog beside its banner.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectPageImagesTest {

    /**
     * As a JUnit rule it wraps each test; only the dialog test starts a server through it.
     */
    @Rule
    public AdTestServers adServers = new AdTestServers();
    private Activity page;
    private CommonWebView webView;
    /**
     * The client the activity installed, taken from the shadow so the tests can call its callbacks
     * directly.
     */
    private WebViewClient engine;
    /**
     * Two distinct images; the first test lists a.png twice to check that a repeat is counted
     * once.
     */
    private final String[] images = {AppTestSupport.serverUrl("img.example") + "/a.png", AppTestSupport.serverUrl("img.example") + "/b.png"};

    @Before
    public void launch() throws Exception {
        // Glide is reset before the launch and again after each test, because the checks below
        // look for cached files on disk.
        AppTestSupport.resetGlide();
        AppTestSupport.resetWebViews();
        page = AppTestSupport.startLauncher();
        webView = WebViewManager.getInstance().getMainWebView();
        engine = shadowOf(webView).getWebViewClient();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.resetGlide();
    }

    /** What the web engine reports while it loads a page that shows the images. */
    private void loadPage(String url, String... pageImages) {
        engine.onPageStarted(webView, url, null);
        for (String image : pageImages) {
            // Every image is followed by a stylesheet request. With a, b, a, six requests are
            // intercepted, yet the counter must read 2, so only distinct image URLs may count.
            engine.shouldInterceptRequest(webView, image);
            engine.shouldInterceptRequest(webView, "http://newsapp.example/style.css");
        }
        engine.onPageFinished(webView, url);
    }

    private static File cached(String url) {
        // Uses the same key function as the app, so the expected cache path follows any change to
        // the naming.
        return new File(FileUtils.getCacheDirPath(), new CacheKeyGenerator().toCacheKey(url));
    }

    @Test
    public void thePageImagesAreCachedAndCountedAndANewPageClearsThem() throws Exception {
        loadPage("http://newsapp.example/list", images[0], images[1], images[0]);
        TextView number = page.findViewById(R.id.textView_image_number);
        assertEquals(View.VISIBLE, number.getVisibility());
        assertEquals("2", number.getText().toString());
        // The files appear after the callbacks return, so the test polls until both exist.
        waitUntil("the images in Glide's disk cache", () -> cached(images[0]).isFile() && cached(images[1]).isFile());

        // A page that requests no images must empty the list and hide the counter.
        loadPage("http://newsapp.example/other");
        assertTrue(webView.imageList.isEmpty());
        assertEquals(View.GONE, number.getVisibility());
    }

    @Test
    public void theDialogCollectsSelectedImagesAndCancelClearsTheSelection() throws Exception {
        // Configures one self-sourced banner for the dialog's placement, which the dialog must
        // show.
        adServers.start("{\"YOUR_BANNER_PLACEMENT_ID\": [{\"source\": \"self\","
                + " \"image\": {\"url\": \"$/ad.png\", \"w\": 320, \"h\": 50}, \"landing_url\": \"http://shop.example/\"}]}");
        loadPage("http://newsapp.example/list", images);
        // Waiting for both cached files first means the dialog opens with both images already on
        // disk.
        waitUntil("the images in Glide's disk cache", () -> cached(images[0]).isFile() && cached(images[1]).isFile());
        page.findViewById(R.id.Layout_Collect).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView grid = dialog.findViewById(R.id.id_recyclerview);
        waitUntil("both cells to load", () -> grid.getChildCount() == 2
                && grid.getChildAt(0).findViewById(R.id.image_check).getVisibility() == View.VISIBLE
                && grid.getChildAt(1).findViewById(R.id.image_check).getVisibility() == View.VISIBLE);
        waitUntil("the banner to show", () -> dialog.findViewById(R.id.pa_dialog_banner_ll).getVisibility() == View.VISIBLE);

        // A collected copy goes into the directory for today's date under the cache key, so its
        // path is known before the click.
        File collected = new File(FileUtils.getDateDir(new Date()), new CacheKeyGenerator().toCacheKey(images[0]));
        // The first click on a cell collects it and shows the Added toast; a second click on the
        // same cell must delete the copy.
        grid.getChildAt(0).performClick();
        waitUntil("the toast", () -> page.getString(R.string.Added).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(collected.isFile());
        grid.getChildAt(0).performClick();
        waitUntil("the copy to go", () -> !collected.exists());

        grid.getChildAt(1).performClick();
        // Selection is kept on the web view's own list, so the model is checked directly.
        // Cancelling must clear every entry, not only the one clicked.
        assertTrue(webView.imageList.get(1).isSelect());
        dialog.cancel();
        shadowOf(getMainLooper()).idle();
        for (WebImageData image : webView.imageList) {
            assertFalse(image.isSelect());
        }
    }
}

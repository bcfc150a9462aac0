package com.velsatec.webcache.ui;

import static com.velsatec.webcache.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.nutsbuzz.picture.R;
import com.velsatec.webcache.AppTestSupport;
import com.velsatec.webcache.CacheService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The deep link picture://webcache?url=...: TransparentActivity, found by the manifest's VIEW filter,
 * loads the url into a shared web view, opens its page and starts CacheService.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    /**
     * The Robolectric application; its shadow records the services and activities started from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetGlide();
        // Both shared web views are reset so that the null checks on their last loaded URL start
        // from a fresh state.
        AppTestSupport.resetWebViews();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.resetGlide();
    }

    /** Opens the link as a browser would and returns the activity the app then starts, if any. */
    private Intent open(String query) throws ClassNotFoundException {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("picture://webcache?" + query));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        // resolveActivity returns null when no activity matches, so a link the manifest stops
        // accepting fails here with a NullPointerException.
        String name = app.getPackageManager().resolveActivity(link, 0).activityInfo.name;
        // Only create() runs, since the activity is expected to be finishing by the end of
        // onCreate.
        Activity transparent = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), link).create().get();
        assertTrue(transparent.isFinishing());
        // Each getNext call removes the entry it returns, so the service is taken first and the
        // activity afterwards, at most one of each.
        assertEquals(CacheService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void showOpensPageActivityOnTheLinkedUrl() throws Exception {
        String url = "http://newsapp.example/detail/3";
        // Uri.encode keeps the inner URL's colon and slashes from breaking up the outer query.
        Intent started = open("url=" + Uri.encode(url) + "&show=true");
        assertEquals(PageActivity.class.getName(), started.getComponent().getClassName());
        // Building PageActivity from the started intent shows whether it attaches the main web
        // view to its container and loads the linked URL.
        PageActivity page = Robolectric.buildActivity(PageActivity.class, started).setup().get();
        assertSame(page.findViewById(R.id.LinearLayout_Container), WebViewManager.getInstance().getMainWebView().getParent());
        assertEquals(url, shadowOf(WebViewManager.getInstance().getMainWebView()).getLastLoadedUrl());
    }

    @Test
    public void h5OpensTheSideWebViewInGameActivityWithTitleAndIcon() throws Exception {
        String url = "https://newsapp.example/game";
        String icon = AppTestSupport.serverUrl("127.0.0.1") + "/icon.png";
        Intent started = open("url=" + Uri.encode(url) + "&h5=true&show=true&title=Puzzle&icon=" + Uri.encode(icon));
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(url, shadowOf(WebViewManager.getInstance().getSideWebView()).getLastLoadedUrl());
        // The main view must stay untouched, which shows the h5 flag chose the side view alone.
        assertNull(shadowOf(WebViewManager.getInstance().getMainWebView()).getLastLoadedUrl());

        GameActivity game = Robolectric.buildActivity(GameActivity.class, started).setup().get();
        assertEquals("Puzzle", ((TextView) game.findViewById(R.id.game_title)).getText().toString());
        assertSame(game.findViewById(R.id.game_container), WebViewManager.getInstance().getSideWebView().getParent());
        ImageView iconView = game.findViewById(R.id.game_icon);
        // The icon arrives asynchronously, so the test polls until the view has a drawable.
        waitUntil("the icon", () -> iconView.getDrawable() != null);
    }

    @Test
    public void aUrlThatIsNotHttpLoadsNothing() throws Exception {
        // A file URL must still finish the activity and start CacheService, as open asserts, but
        // must start no activity.
        assertNull(open("url=" + Uri.encode("file:///sdcard/page.html") + "&show=true"));
        assertNull(shadowOf(WebViewManager.getInstance().getMainWebView()).getLastLoadedUrl());
        assertNull(shadowOf(WebViewManager.getInstance().getSideWebView()).getLastLoadedUrl());
    }
}

/*
 * Tests the splash style 9031. Before each test, AdShowController is asked to show that style for
 * the "splash" slot with an Events callback, and the started intent must target WelcomeActivity.
 * The tests then build the activity from that intent. One checks that the ad shows and that the
 * last child of the entire view closes it. The other checks that a mismatched listener_id, or a
 * cleared callback, finishes the activity without any event.
 */
package com.android.core.stormui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.android.core.stormui.AdLayerTestServers;
import com.android.core.stormui.AppResources;
import com.android.core.stormui.data.AdStyle;
import com.android.core.stormui.utils.AdManager;
import com.android.core.stormui.utils.AdShowController;
import com.zero.iad.core.Await;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private AdLayerTestServers servers;
    private final AdLayerTestServers.Events events = new AdLayerTestServers.Events();
    private Intent splash;

    @Before
    public void startSplashStyle() throws IOException {
        servers = new AdLayerTestServers();
        // The controller holds the Events callback, and WelcomeActivity matches it by the
        // listener_id the intent carries.
        new AdShowController().show("2", null, RuntimeEnvironment.getApplication(), AdStyle.ActivityShowType,
                "9031", "splash", events);
        splash = AdLayerTestServers.awaitStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), splash.getComponent().getClassName());
    }

    @After
    public void stopServers() {
        servers.stop();
    }

    @Test
    public void theSplashShowsItsAdAndSkipClosesItReportingShowAndDismiss() {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class, splash).setup();
        WelcomeActivity activity = controller.get();
        // The ad loads asynchronously, and the activity must still be open once show is heard.
        Await.until(() -> events.heard.contains("show"));
        assertFalse(activity.isFinishing());

        ViewGroup entire = activity.findViewById(AppResources.Id.entire);
        // The skip control is the last child of the entire view; a click finishes the activity and
        // reports dismiss after show.
        entire.getChildAt(entire.getChildCount() - 1).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList("show", "dismiss"), events.heard);
    }

    @Test
    public void aStartWithAnotherCallbacksIdOrWhileNoCallbackIsHeldFinishesAtOnce() {
        // A listener_id one higher than the held callback's must be refused on creation.
        Intent other = new Intent(splash).putExtra("listener_id", splash.getIntExtra("listener_id", 0) + 1);
        assertTrue(Robolectric.buildActivity(WelcomeActivity.class, other).setup().get().isFinishing());
        // With no callback held in AdManager, even the matching intent finishes at once.
        AdManager.getInstance().setCallback(null);
        assertTrue(Robolectric.buildActivity(WelcomeActivity.class, splash).setup().get().isFinishing());
        // Neither refused start may reach the callback.
        assertEquals(Collections.emptyList(), events.heard);
    }
}

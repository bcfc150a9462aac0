package com.zero.iad.core.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.zero.iad.core.Await;
import com.zero.iad.core.ui.activity.TAdActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TAdInterstitialTest {
    @Rule
    public AdTestServers servers = new AdTestServers();

    @Test
    public void selfInterstitialLoadsShowsInTAdActivityAndItsCloseReachesOnAdClosed() throws IOException {
        servers.start("{\"i1\": [{\"source\": \"self\","
                + " \"image\": {\"url\": \"$/full.png\", \"w\": 320, \"h\": 480}, \"imptrackers\": [\"$/imp?ad=1\"]}]}");
        Application app = RuntimeEnvironment.getApplication();
        RecordingListener listener = new RecordingListener();
        TAdInterstitial interstitial = new TAdInterstitial(app);
        interstitial.setPlacementId("i1");
        interstitial.setAdRequest(listener.request(30000));
        interstitial.loadAd();
        Await.until(() -> listener.events.contains("loaded"));
        assertTrue(interstitial.isLoaded());

        interstitial.show();
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(TAdActivity.class.getName(), shown.getComponent().getClassName());
        ActivityController<TAdActivity> activity = Robolectric.buildActivity(TAdActivity.class, shown).setup();
        Await.until(() -> listener.events.contains("show") && servers.hits.contains("/imp"));

        ViewGroup root = (ViewGroup) activity.get().findViewById(android.R.id.content);
        ((ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();
        Await.until(() -> listener.events.contains("closed"));
        assertEquals(Arrays.asList("loaded", "show", "closed"), listener.events);
        assertTrue(activity.get().isFinishing());
        assertFalse(interstitial.isLoaded());
    }
}

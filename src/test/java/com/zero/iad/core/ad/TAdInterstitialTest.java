/*
 * Checks that a self interstitial loads, shows in TAdActivity, reports its impression and reports
 * its close only to its own listener. It also checks that an ad destroyed while its image is still
 * downloading stays unloaded. In the first test both placements serve the same ad, so any close
 * event that leaked would show up on the other listener.
 */
package com.zero.iad.core.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.transsion.json.TopicEncoder;
import com.zero.iad.core.Await;
import com.zero.iad.core.bean.AdItem;
import com.zero.iad.core.platform.banner.GeminiInterstitialAd;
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
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TAdInterstitialTest {
    @Rule
    public AdTestServers servers = new AdTestServers();

    @Test
    public void selfInterstitialLoadsShowsInTAdActivityAndItsCloseReachesOnAdClosedOfItsOwnAdOnly() throws IOException {
        String ad = "[{\"source\": \"self\", \"image\": {\"url\": \"$/full.png\", \"w\": 320, \"h\": 480}, \"imptrackers\": [\"$/imp?ad=1\"]}]";
        // i1 and i2 get the same ad list, so the two interstitials differ only in placement.
        servers.start("{\"i1\": " + ad + ", \"i2\": " + ad + "}");
        Application app = RuntimeEnvironment.getApplication();
        RecordingListener listener = new RecordingListener();
        TAdInterstitial interstitial = new TAdInterstitial(app);
        interstitial.setPlacementId("i1");
        interstitial.setAdRequest(listener.request(30000));
        interstitial.loadAd();
        RecordingListener otherListener = new RecordingListener();
        TAdInterstitial other = new TAdInterstitial(app);
        other.setPlacementId("i2");
        other.setAdRequest(otherListener.request(30000));
        other.loadAd();
        // Both must finish loading before either is shown, so that the later checks on the other
        // ad mean something.
        Await.until(() -> listener.events.contains("loaded") && otherListener.events.contains("loaded"));
        assertTrue(interstitial.isLoaded());

        interstitial.show();
        // show starts TAdActivity, which Robolectric only records; the next line builds the
        // activity from that Intent, and the ad is shown once it is set up.
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(TAdActivity.class.getName(), shown.getComponent().getClassName());
        ActivityController<TAdActivity> activity = Robolectric.buildActivity(TAdActivity.class, shown).setup();
        Await.until(() -> listener.events.contains("show") && servers.hits.contains("/imp"));

        ViewGroup root = (ViewGroup) activity.get().findViewById(android.R.id.content);
        ((ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();
        Await.until(() -> listener.events.contains("closed"));
        assertEquals(Arrays.asList("loaded", "show", "closed"), listener.events);
        assertTrue(activity.get().isFinishing());
        // Closing uses up the ad; the other interstitial is still loaded and has heard nothing but
        // its own "loaded".
        assertFalse(interstitial.isLoaded());
        assertEquals(Collections.singletonList("loaded"), otherListener.events);
        assertTrue(other.isLoaded());
    }

    @Test
    public void anInterstitialDestroyedWhileItsImageDownloadsStaysUnloaded() throws Exception {
        // No placements, because this test only needs the file server for the image.
        servers.start("{}");
        GeminiInterstitialAd ad = new GeminiInterstitialAd();
        // The AdItem is built straight from JSON, so no ad server request takes place, and "iurl"
        // points at the file server.
        ad.bindAdItem(TopicEncoder.decode("{\"adSource\": \"AD_SELF\", \"adId\": \"i1-1\","
                + " \"iurl\": \"" + servers.base() + "/full.png\"}", AdItem.class));
        ad.setContext(RuntimeEnvironment.getApplication());
        ad.setAdListener(new RecordingListener());
        ad.loadAd();
        // Destroyed right after loadAd, before the image download can finish.
        ad.destroy();
        // Waiting for the request to arrive shows the download really started after destroy.
        Await.until(() -> servers.hits.contains("/full.png"));
        // The downloaded picture reaches the main looper soon after; a slower one only misses the fault.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ad.isLoaded());
    }
}

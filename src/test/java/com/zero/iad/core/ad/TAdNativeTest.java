/*
 * Loads a native ad, checks that its texts and image URLs reach TAdNativeInfo, then wraps a
 * TextView in a TAdNativeClean and registers it. The impression is reported once the views are
 * registered, and a click on the registered view is reported as a click. Both are checked as
 * tracker hits on the file server and as listener events.
 */
package com.zero.iad.core.ad;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.zero.iad.core.Await;
import com.zero.iad.core.bean.TAdNativeInfo;
import com.zero.iad.core.widget.TAdNativeClean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TAdNativeTest {
    @Rule
    public AdTestServers servers = new AdTestServers();

    @Test
    public void nativeAdLoadsItsContentAndRegisteredViewsCountTheImpressionAndTheClick() throws IOException {
        servers.start("{\"n1\": [{\"source\": \"self\", \"title\": \"Shoes\","
                + " \"description\": \"Half price\", \"image\": {\"url\": \"$/image.png\", \"w\": 320, \"h\": 200},"
                + " \"icon\": {\"url\": \"$/icon.png\", \"w\": 64, \"h\": 64}, \"landing_url\": \"http://shop.example/\","
                + " \"imptrackers\": [\"$/imp?ad=1\"], \"clktrackers\": [\"$/clk?ad=1\"]}]}");
        Application app = RuntimeEnvironment.getApplication();
        RecordingListener listener = new RecordingListener();
        TAdNative adNative = new TAdNative(app);
        adNative.setPlacementId("n1");
        adNative.setAdRequest(listener.request(0));
        adNative.loadAd();
        // Only the onAdLoaded overload that takes TAdNativeInfo sets nativeInfo, so this wait also
        // confirms that the native callback was used.
        Await.until(() -> listener.nativeInfo != null);

        TAdNativeInfo info = listener.nativeInfo;
        assertEquals("Shoes", info.getTitle());
        assertEquals("Half price", info.getDescription());
        // The URLs come back with the file server's address in place of "$".
        assertEquals(servers.base() + "/icon.png", info.getIcon().getIconUrl());
        assertEquals(servers.base() + "/image.png", info.getImage().getUrl());

        TAdNativeClean adView = new TAdNativeClean(app);
        TextView title = new TextView(app);
        adView.addNativeAdView(title, info);
        adView.setHeadlineView(title);
        // Registering the title view comes before the impression, which is only awaited on the
        // next line.
        adNative.registerViews(adView, Collections.singletonList(title), info);
        Await.until(() -> servers.hits.contains("/imp"));
        title.performClick();
        Await.until(() -> servers.hits.contains("/clk"));
        // The events show that registering produced "show" and clicking the title produced
        // "clicked".
        assertEquals(Arrays.asList("loaded", "show", "clicked"), listener.events);
    }
}

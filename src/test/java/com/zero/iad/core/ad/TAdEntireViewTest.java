/*
 * Checks the full-screen splash view: how long it stays up, the skip control and the load timeout.
 * Before each test, one self image ad is put in placement "s1" and the view is set to show for 3
 * seconds with an 8000 ms schedule time. Time is advanced on the main looper's clock with idleFor,
 * so the countdowns run without real waiting, while Await still waits in real time for the network
 * load.
 */
package com.zero.iad.core.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zero.iad.core.Await;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TAdEntireViewTest {
    @Rule
    public AdTestServers servers = new AdTestServers();
    private final RecordingListener listener = new RecordingListener();
    private final List<String> skips = new ArrayList<>();
    /**
     * A new view per test, because JUnit makes a new instance of the test class for each test
     * method.
     */
    private final TAdEntireView splash = new TAdEntireView(RuntimeEnvironment.getApplication(), null);

    @Before
    public void startServers() throws IOException {
        servers.start("{\"s1\": [{\"source\": \"self\","
                + " \"image\": {\"url\": \"$/splash.png\", \"w\": 720, \"h\": 1280}}]}");
        splash.setPlacementId("s1");
        splash.setShowSecondsTime(3);
        splash.setOnSkipListener(() -> skips.add("skip"));
        splash.setAdRequest(listener.request(8000));
    }

    /**
     * Advances only the paused main looper's clock and runs what falls due; background threads
     * still run in real time.
     */
    private static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private TextView loadAndShow() {
        splash.loadAd();
        Await.until(() -> listener.events.contains("show"));
        // Child 1 is the skip text, which also shows the countdown.
        return (TextView) splash.getChildAt(1);
    }

    @Test
    public void splashShowsForItsSecondsAndCloses() {
        TextView skip = loadAndShow();
        assertEquals("Skip 3", skip.getText().toString());
        // After 2 of the 3 seconds the view is still shown; one more second brings "closed" and
        // GONE.
        wait(2);
        assertEquals(View.VISIBLE, splash.getVisibility());
        wait(1);
        assertEquals(Arrays.asList("loaded", "show", "closed"), listener.events);
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void skipClosesTheSplashEarly() {
        loadAndShow().performClick();
        // Skipping hides the view at once and calls only the skip listener; even 5 seconds later
        // "closed" has not been reported.
        assertEquals(View.GONE, splash.getVisibility());
        assertEquals(Collections.singletonList("skip"), skips);
        wait(5);
        assertEquals(Arrays.asList("loaded", "show"), listener.events);
    }

    @Test
    public void noAnswerWithinTheScheduleTimeIsATimeOut() throws IOException {
        // The socket accepts connections into its backlog of 5 but never answers, so the request
        // neither succeeds nor fails.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            System.setProperty("tad.server.url", "http://127.0.0.1:" + silent.getLocalPort() + "/ad");
            splash.loadAd();
            // Nothing by 7 seconds and "timeout" by 8 match the 8000 ms schedule time given in
            // startServers.
            wait(7);
            assertTrue(listener.events.isEmpty());
            wait(1);
            assertEquals(Collections.singletonList("timeout"), listener.events);
        }
    }
}

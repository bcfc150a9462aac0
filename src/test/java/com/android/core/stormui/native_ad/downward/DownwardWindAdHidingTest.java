/*
 * Checks the timing by which the downward windows for codes 9021, 9121 and 9122 hide themselves. A
 * first show is left alone and must disappear between about 9.9 s and 11.4 s of looper time. A
 * second show, on the same controller, must survive a downward drag and go on an upward one. Every
 * step moves only the paused main looper's clock, so all timing is simulated and deterministic.
 */
package com.android.core.stormui.native_ad.downward;

import static com.android.core.stormui.AdLayerTestServers.windows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.android.core.stormui.AdLayerTestServers;
import com.android.core.stormui.data.AdStyle;
import com.android.core.stormui.utils.AdShowController;
import com.zero.iad.core.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/** The downward windows hide themselves 10 s after they show, and earlier on a swipe up. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class DownwardWindAdHidingTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> styles() {
        return Arrays.asList(new Object[][]{{"9021"}, {"9121"}, {"9122"}});
    }

    private final String code;

    public DownwardWindAdHidingTest(String code) {
        this.code = code;
    }

    private static void idleFor(long millis) {
        // Advances the paused main looper's clock by the given amount, running every message that
        // falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Shows the code's window; it has shown within the second this returns in. */
    private void show(AdShowController controller, AdLayerTestServers.Events events) {
        // The window is added asynchronously; waiting for windows() comes before the looper is
        // idled.
        controller.show("2", null, RuntimeEnvironment.getApplication(), AdStyle.WindowShowType, code, "slot-1", events);
        Await.until(() -> !windows().isEmpty());
        // This second already counts toward the hide delay, so the first check later in the test
        // sits at 1000 + 8900 = 9900 ms.
        idleFor(1000);
        assertEquals(Collections.singletonList("show"), events.heard);
    }

    /** A fling that starts near the window's top left corner and moves by dy. */
    private static void swipe(float dy) {
        long down = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // The y coordinate is 5 + dy * i / 2, so for dy = 200 the events land at y 5, 105 and
            // 205 at 0, 10 and 20 ms: a fast 200 px drag, which is downward for a positive dy.
            MotionEvent event = MotionEvent.obtain(down, down + 10 * i, actions[i], 5, 5 + dy * i / 2, 0);
            windows().get(0).dispatchTouchEvent(event);
            event.recycle();
        }
        // Lets any hide animation the swipe started finish before the caller checks windows().
        idleFor(1000);
    }

    @Test
    public void hidesTenSecondsAfterShowingOrEarlierOnASwipeUp() throws IOException {
        AdLayerTestServers servers = new AdLayerTestServers();
        try {
            AdShowController controller = new AdShowController();
            AdLayerTestServers.Events events = new AdLayerTestServers.Events();
            show(controller, events);
            idleFor(8900);
            // At 9.9 s the window must still be there.
            assertEquals(1, windows().size());
            idleFor(1500);
            // At 9.9 + 1.5 = 11.4 s it must be gone.
            assertEquals(Collections.emptyList(), windows());
            assertEquals(Arrays.asList("show", "dismiss"), events.heard);

            // A fresh Events keeps the first window's "dismiss" out of this round's list.
            AdLayerTestServers.Events swiped = new AdLayerTestServers.Events();
            show(controller, swiped);
            // A downward drag must not hide the window; only the upward one in the next step does.
            swipe(200);
            assertEquals(1, windows().size());
            swipe(-200);
            assertEquals(Collections.emptyList(), windows());
            assertEquals(Arrays.asList("show", "dismiss"), swiped.heard);
        } finally {
            servers.stop();
        }
    }
}

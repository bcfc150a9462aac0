/*
 * Test fixture that starts AdTestServers with a JSON map from slot id to the ads that slot
 * answers, and stops them after a test. It also offers static helpers over what Robolectric
 * records: the windows added and the activities started. The JSON is built by string
 * concatenation, so TITLE, DESCRIPTION, CTA and the landing URLs must contain no quotes or
 * backslashes. Events collects callback names in a list that tests can read while callbacks still
 * arrive.
 */
package com.android.core.stormui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.android.core.stormui.impl.AdDialogCallback;
import com.zero.iad.core.Await;
import com.zero.iad.core.ad.AdTestServers;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The ad layer's tests' servers on 127.0.0.1: the stand-in ad server, whose slots "slot-1",
 * "splash" and "inter" answer one self ad (TITLE, DESCRIPTION, CTA, an icon and an image) with a
 * web landing, "download" the same ad with a download landing, "empty" none, "unfilled" an AdMob unit that has no fill, and a server for the ad's images
 * (the SDK tests' AdTestServers).
 */
public class AdLayerTestServers {
    public static final String TITLE = "Running shoes";
    public static final String DESCRIPTION = "Half price today";
    public static final String CTA = "Buy now";
    /** What the "download" slot's ad downloads: its landing is this URL after "predownload-". */
    public static final String DOWNLOAD = "http://shop.example/game.apk";
    private final AdTestServers servers = new AdTestServers();

    public AdLayerTestServers() throws IOException {
        // One ad string is shared by "slot-1", "splash" and "inter", so those three slots answer
        // identical ads.
        String ad = ad("http://shop.example/shoes");
        servers.start("{\"slot-1\": " + ad + ", \"splash\": " + ad + ", \"inter\": " + ad
                + ", \"download\": " + ad("predownload-" + DOWNLOAD)
                + ", \"empty\": [], \"unfilled\": [{\"source\": \"admob\", \"adm\": \"unit-empty\"}]}");
    }

    private static String ad(String landingUrl) {
        return "[{\"source\": \"self\", \"title\": \"" + TITLE + "\", \"description\": \"" + DESCRIPTION
                + "\", \"cta\": \"" + CTA + "\", \"icon\": {\"url\": \"$/icon.png\", \"w\": 64, \"h\": 64},"
                + " \"image\": {\"url\": \"$/image.png\", \"w\": 320, \"h\": 160},"
                + " \"landing_url\": \"" + landingUrl + "\", \"webview\": 1}]";
    }

    public void stop() {
        servers.stop();
    }

    /** The views added to the application's window manager, oldest first. */
    public static List<View> windows() {
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // The window manager's shadow keeps the views added and not yet removed, so tests read an
        // empty list as no window on screen.
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    /** Waits for the next activity some context starts. */
    public static Intent awaitStartedActivity() {
        Intent[] started = new Intent[1];
        // The one-slot array lets the lambda hand the intent out. getNextStartedActivity consumes
        // the intent it returns, so each call waits for a fresh start.
        Await.until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** An AdDialogCallback that notes what it hears: "show", "dismiss", "message", "code N". */
    public static class Events implements AdDialogCallback {
        /**
         * Entries arrive in callback order, and the copy-on-write list can be read while ad
         * callbacks are still adding to it.
         */
        public final List<String> heard = new CopyOnWriteArrayList<>();

        @Override
        public void onShow() {
            heard.add("show");
        }

        @Override
        public void onMessage(String downloadUrl) {
            // Only the fact that a message came is noted; the download URL is dropped.
            heard.add("message");
        }

        @Override
        public void onDismiss() {
            heard.add("dismiss");
        }

        @Override
        public void onCode(int code) {
            heard.add("code " + code);
        }
    }
}

package com.android.core.stormui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.android.core.stormui.impl.AdDialogCallback;
import com.sun.net.httpserver.HttpServer;
import com.transsion.core.AppContext;
import com.zero.iad.core.Await;
import com.zero.iad.core.constants.BroadcastActions;
import com.zero.iad.server.StandInAdServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * The ad layer's tests' servers on 127.0.0.1: the stand-in ad server, whose slots "slot-1",
 * "splash" and "inter" answer one self ad (TITLE, DESCRIPTION, CTA, an icon and an image) and
 * "empty" none, "unfilled" an AdMob unit that has no fill, and a server for the ad's images.
 */
public class AdLayerTestServers {
    public static final String TITLE = "Running shoes";
    public static final String DESCRIPTION = "Half price today";
    public static final String CTA = "Buy now";
    private final HttpServer files;
    private final StandInAdServer adServer;

    public AdLayerTestServers(File folder) throws IOException {
        AppContext.init(RuntimeEnvironment.getApplication());
        BroadcastActions.init();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(32, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        files.start();
        String base = "http://127.0.0.1:" + files.getAddress().getPort();
        String ad = "[{\"source\": \"self\", \"title\": \"" + TITLE + "\", \"description\": \"" + DESCRIPTION
                + "\", \"cta\": \"" + CTA + "\", \"icon\": {\"url\": \"" + base + "/icon.png\", \"w\": 64, \"h\": 64},"
                + " \"image\": {\"url\": \"" + base + "/image.png\", \"w\": 320, \"h\": 160},"
                + " \"landing_url\": \"http://shop.example/shoes\", \"webview\": 1}]";
        File inventory = new File(folder, "inventory.json");
        Files.write(inventory.toPath(), ("{\"placements\": {\"slot-1\": " + ad + ", \"splash\": " + ad
                + ", \"inter\": " + ad + ", \"empty\": [], \"unfilled\": [{\"source\": \"admob\", \"adm\": \"unit-empty\"}]}}").getBytes(StandardCharsets.UTF_8));
        adServer = StandInAdServer.start(inventory);
        System.setProperty("tad.server.url", adServer.getUrl());
    }

    public void stop() {
        adServer.stop();
        files.stop(0);
        System.clearProperty("tad.server.url");
    }

    /** The views added to the application's window manager, oldest first. */
    public static List<View> windows() {
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    /** Waits for the next activity some context starts. */
    public static Intent awaitStartedActivity() {
        Intent[] started = new Intent[1];
        Await.until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** An AdDialogCallback that notes what it hears: "show", "dismiss", "message", "code N". */
    public static class Events implements AdDialogCallback {
        public final List<String> heard = new CopyOnWriteArrayList<>();

        @Override
        public void onShow() {
            heard.add("show");
        }

        @Override
        public void onMessage(String downloadUrl) {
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

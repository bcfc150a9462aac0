/*
 * Sets up what one ad test talks to, all on loopback ports the system picks. An HttpServer answers
 * every path with the same small PNG and notes each path it is asked for. A local ad server
 * answers from an inventory file that start writes. The system property "tad.server.url" points
 * the SDK at that ad server. start must run once, inside the test, before any ad loads; stop or
 * the rule's after undoes it.
 */
package com.zero.iad.core.ad;

import com.sun.net.httpserver.HttpServer;
import com.transsion.core.AppContext;
import com.zero.iad.core.constants.BroadcastActions;
import com.zero.iad.server.StandInAdServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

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
 * What an ad test needs on 127.0.0.1: the stand-in ad server answering from an inventory, and a
 * server for the ads' images and trackers that notes each path asked for. Starts the SDK's parts the
 * app's start would (AppContext, the interstitial broadcasts). A rule: the servers stop after the test.
 */
public class AdTestServers extends ExternalResource {
    /**
     * Copy-on-write because the server threads add while the test's Await conditions read.
     */
    final List<String> hits = new CopyOnWriteArrayList<>();
    private HttpServer files;
    private StandInAdServer adServer;
    private File inventory;

    /** placements: the inventory's "placements" object, "$" standing for the file server's address. */
    public void start(String placements) throws IOException {
        AppContext.init(RuntimeEnvironment.getApplication());
        BroadcastActions.init();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 32 by 5 image, encoded once; every path, trackers included, gets these same bytes with
        // status 200.
        ImageIO.write(new BufferedImage(32, 5, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system pick a free port, so base() is only known after this line.
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/", exchange -> {
            hits.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        files.start();
        inventory = File.createTempFile("inventory", ".json");
        Files.write(inventory.toPath(), ("{\"placements\": " + placements.replace("$", base()) + "}").getBytes(StandardCharsets.UTF_8));
        adServer = StandInAdServer.start(inventory);
        // SDK requests built after this line go to the local ad server.
        System.setProperty("tad.server.url", adServer.getUrl());
    }

    /** The file server's address. */
    String base() {
        return "http://127.0.0.1:" + files.getAddress().getPort();
    }

    @Override
    protected void after() {
        stop();
    }

    public void stop() {
        // If start never ran, only the property is cleared.
        if (adServer != null) {
            adServer.stop();
            files.stop(0);
            inventory.delete();
        }
        // Cleared in every case, which also drops any address a test set in its place.
        System.clearProperty("tad.server.url");
    }
}

/*
 * Helpers shared by the webcache tests, built around one HTTP server started when the class loads.
 * That server records every request in REQUESTS and sets webcache.api.url, so this class must load
 * before anything reads that property. The reset helpers clear static fields by reflection so the
 * next test rebuilds Glide and the web views against its own application.
 */
package com.velsatec.webcache;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.sun.net.httpserver.HttpServer;
import com.velsatec.webcache.ui.WebViewManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * What the webcache tests share: Glide's and the web views' reset, a bounded wait on the paused
 * main looper, a PNG, the launcher's start and the app's server.
 */
public final class AppTestSupport {

    /**
     * "METHOD path body" of each request the app's server got. The server (127.0.0.1) answers a
     * 32x24 PNG to any GET; it stands for the app's own API (webcache.api.url, which ApiUrls reads
     * once, so it runs for the whole test JVM) and, through the img.example mapping in
     * src/test/hosts, for the pages' image host.
     */
    public static final List<String> REQUESTS = new CopyOnWriteArrayList<>();
    /**
     * Started in static initialisation, so it exists once per JVM and is running before any test
     * can reach serverUrl or REQUESTS.
     */
    private static final HttpServer SERVER = startServer();

    private static HttpServer startServer() {
        try {
            // The image bytes are made once and the same array is sent in every reply.
            byte[] picture = png(32, 24);
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                // Recorded before the reply is sent, so the request is already listed by the time
                // the client sees the answer.
                REQUESTS.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                        + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                exchange.sendResponseHeaders(200, picture.length);
                exchange.getResponseBody().write(picture);
                exchange.close();
            });
            server.start();
            // Points the app's API at this server's loopback address and chosen port.
            System.setProperty("webcache.api.url", "http://127.0.0.1:" + server.getAddress().getPort());
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The app server's address under the given host name, e.g. "img.example". */
    public static String serverUrl(String host) {
        return "http://" + host + ":" + SERVER.getAddress().getPort();
    }

    /** Starts the activity the manifest marks MAIN/LAUNCHER, through the intent the package manager gives. */
    public static Activity startLauncher() throws ClassNotFoundException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Requires the manifest to declare a launcher activity; its class name is resolved into
        // the Activity subclass to build.
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start and resume until visible, and the
        // resulting instance is returned.
        return Robolectric.buildActivity(type, launch).setup().get();
    }

    /** WebViewManager's web views outlive a test; the next use makes them again for the test's application. */
    public static void resetWebViews() throws ReflectiveOperationException {
        // These fields belong to the singleton, so the instance is passed as the owner.
        clearField(WebViewManager.class, WebViewManager.getInstance(), "mainWebView");
        clearField(WebViewManager.class, WebViewManager.getInstance(), "sideWebView");
    }

    private AppTestSupport() {
    }

    /**
     * Glide 3.7.0 keeps its instance, the application RequestManager and the disk cache wrapper
     * (bound to the first test's cache folder) in statics that outlive a Robolectric test.
     */
    public static void resetGlide() throws ReflectiveOperationException {
        // Glide's and DiskLruCacheWrapper's fields are static, so the owner is null; the
        // application manager is cleared on the retriever's instance.
        clearField(Glide.class, null, "glide");
        clearField(RequestManagerRetriever.class, RequestManagerRetriever.get(), "applicationManager");
        clearField(DiskLruCacheWrapper.class, null, "wrapper");
    }

    private static void clearField(Class<?> type, Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField finds only fields declared on that exact class, so type must be the
        // class that declares the field.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, null);
    }

    /**
     * Idles the main looper until the condition holds; fails after ten seconds.
     */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        // One idle before the first check lets work already queued on the main looper count.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // The sleep gives background threads time to post their results before the next idle
            // runs them.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static byte[] png(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A TYPE_INT_RGB image starts with every pixel 0, so the PNG is an all-black picture of
        // the given size.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }
}

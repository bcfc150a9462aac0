/*
 * Runs requests built by Factory against a local HttpServer and checks what reaches their
 * callbacks. String requests made with execute go through run() and must answer on the main
 * looper. A refused connection gives code -1 and a 404 reaches onFailure with its body. A
 * disk-cached binary download hits the server only once over two runs and answers off the main
 * looper. Both run() and the download loop use waitFor, which idles the paused main looper while
 * polling, because callbacks posted there would never run otherwise.
 */
package com.transsion.loader;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.transsion.http.builder.RequestBuilder;
import com.transsion.http.callback.SubscribeCallback;
import com.transsion.http.handler.BinaryResponseHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestThroughFactoryTest {

    private HttpServer server;
    private String base;
    /**
     * Counts requests that reach /image; the download test expects 1 after two downloads.
     */
    private final AtomicInteger imageHits = new AtomicInteger();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port; base records it after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The reply is method, User-Agent and body separated by spaces, so a GET with no body
            // reads "GET tester " with a trailing space.
            reply(exchange, 200, exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("User-Agent") + " " + body);
        });
        server.createContext("/missing", exchange -> reply(exchange, 404, "no such page"));
        server.createContext("/image", exchange -> {
            imageHits.incrementAndGet();
            reply(exchange, 200, "GIF89a");
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // A delay of 0 closes the server at once between tests.
        server.stop(0);
    }

    @Test
    public void getAndPostReachTheServerAndAnswerOnTheMainLooper() {
        // A builder with no content sends a GET, as the echoed method shows.
        Outcome get = run(Factory.newMemoryCache().url(base + "/echo").addHeader("User-Agent", "tester"));
        assertEquals(200, get.code);
        assertEquals("GET tester ", get.text);
        assertTrue(get.onMainLooper);

        // Setting content turns the request into a POST whose body the server echoes back.
        Outcome post = run(Factory.newDecoder().debug(true).content("{\"a\":1}").url(base + "/echo").addHeader("User-Agent", "tester"));
        assertEquals(200, post.code);
        assertEquals("POST tester {\"a\":1}", post.text);
        assertTrue(post.onMainLooper);
    }

    @Test
    public void refusedConnectionAndErrorStatusReachOnFailure() throws IOException {
        int closedPort;
        // The socket is bound only to learn a free port and is closed by the try block, so a
        // connection to that port is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        Outcome refused = run(Factory.newMemoryCache().url("http://127.0.0.1:" + closedPort + "/"));
        // No HTTP status exists for a refused connection, so the callback gets -1.
        assertEquals(-1, refused.code);
        assertNotNull(refused.error);

        Outcome missing = run(Factory.newMemoryCache().url(base + "/missing"));
        assertEquals(404, missing.code);
        assertEquals("no such page", missing.text);
        // A 404 ends in onFailure with the server's body, which is why error is non-null while the
        // text still arrives.
        assertNotNull(missing.error);
    }

    @Test
    public void downloadWithUseCacheIsServedFromDiskTheSecondTime() {
        // Two rounds with setUseCache(true): the first fetches and stores the file, and the second
        // must come from the disk cache.
        for (int i = 0; i < 2; i++) {
            final AtomicReference<byte[]> bytes = new AtomicReference<>();
            final AtomicReference<Boolean> onMain = new AtomicReference<>();
            Factory.newDiskCache(RuntimeEnvironment.getApplication())
                    .setDebug(false).setUseCache(true).setConnectTimeout(5000).setReadTimeout(5000).setUrl(base + "/image")
                    .addHeader("User-Agent", "tester")
                    .build().enqueue(new BinaryResponseHandler(true) {
                @Override
                public void onSuccess(int statusCode, byte[] response) {
                    onMain.set(Looper.myLooper() == getMainLooper());
                    bytes.set(response);
                }

                @Override
                public void onFailure(int statusCode, byte[] errResponse, Throwable e) {
                    // An empty array ends waitFor at once, so a failure shows as a content
                    // mismatch rather than a timeout.
                    bytes.set(new byte[0]);
                }
            });
            waitFor(bytes);
            assertArrayEquals("GIF89a".getBytes(StandardCharsets.UTF_8), bytes.get());
            // BinaryResponseHandler(true) answers off the main looper, unlike the
            // SubscribeCallback used by run().
            assertFalse(onMain.get());
        }
        // One hit over two rounds proves the second round never reached the server.
        assertEquals(1, imageHits.get());
    }

    private static void reply(HttpExchange exchange, int code, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        // The exact length sets Content-Length, so the client knows where the body ends.
        exchange.sendResponseHeaders(code, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    /**
     * Mutable holder for what one callback reported; onMainLooper records which looper the
     * callback ran on.
     */
    private static class Outcome {
        int code;
        String text;
        Throwable error;
        boolean onMainLooper;
    }

    /**
     * Builds the request, runs it and blocks until one of the callbacks has filled result.
     */
    private static Outcome run(RequestBuilder builder) {
        final AtomicReference<Outcome> result = new AtomicReference<>();
        builder.build().execute(new SubscribeCallback() {
            @Override
            public void onSuccess(int statusCode, String response) {
                record(statusCode, response, null);
            }

            @Override
            public void onFailure(int statusCode, String response, Throwable error) {
                record(statusCode, response, error);
            }

            // Shared by both callbacks; error stays null on success, which is how the tests tell
            // the two paths apart.
            private void record(int statusCode, String response, Throwable error) {
                Outcome outcome = new Outcome();
                outcome.code = statusCode;
                outcome.text = response;
                outcome.error = error;
                outcome.onMainLooper = Looper.myLooper() == getMainLooper();
                result.set(outcome);
            }
        });
        waitFor(result);
        return result.get();
    }

    private static void waitFor(AtomicReference<?> ref) {
        // Up to 1000 rounds of idle plus a 10 ms sleep, about 10 s; idling runs callbacks posted
        // to the paused main looper, and sleeping gives background threads time.
        for (int i = 0; i < 1000 && ref.get() == null; i++) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertNotNull("no callback within 10 s", ref.get());
    }
}

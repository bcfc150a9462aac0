/*
 * Checks that AdTracker sends impression and click reports to their tracker URLs, adding the cache
 * number to both and the touch point to clicks. A throwaway HttpServer collects the query string
 * of each request and answers 204 with no body. The server is stopped in finally even when the
 * wait times out.
 */
package com.zero.iad.core.http.request;

import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.transsion.core.AppContext;
import com.zero.iad.core.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdTrackerTest {

    @Test
    public void reportsReachTheTrackerUrlsWithCacheNumAndTouchPoint() throws IOException {
        AppContext.init(RuntimeEnvironment.getApplication());
        List<String> queries = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            // A length of -1 sends the 204 without a body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            String tracker = "http://127.0.0.1:" + server.getAddress().getPort() + "/t?ad=7";
            // The first argument is an empty string in both calls, and "2" is the cache number
            // that ends up in each query.
            AdTracker.reportImpressions("", Collections.singletonList(tracker + "&e=imp"), "2");
            AdTracker.reportClicks("", Collections.singletonList(tracker + "&e=clk"), "2", 12.5f, 300f);
            // The two reports are sent asynchronously and may arrive in either order, so each is
            // looked for with contains.
            Await.until(() -> queries.size() == 2);
            assertTrue(queries.toString(), queries.contains("ad=7&e=imp&cache_num=2"));
            // The floats 12.5 and 300 appear as "12.5" and "300.0".
            assertTrue(queries.toString(), queries.contains("ad=7&e=clk&cache_num=2&x=12.5&y=300.0"));
        } finally {
            server.stop(0);
        }
    }
}

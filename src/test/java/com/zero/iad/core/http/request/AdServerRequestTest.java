/*
 * Exercises AdServerRequest against a local ad server that reads an inventory file from a
 * temporary folder. Each test writes the inventory, or points "tad.server.url" at another address,
 * and then calls request, whose listener fills the answers, fromCache and errors lists. The cache
 * test shows that the server reads the inventory at request time, since rewriting the file changes
 * the next answer.
 */
package com.zero.iad.core.http.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.transsion.core.AppContext;
import com.zero.iad.core.Await;
import com.zero.iad.core.bean.AdItem;
import com.zero.iad.core.bean.TAdError;
import com.zero.iad.core.bean.response.AdBean;
import com.zero.iad.core.constants.AdSource;
import com.zero.iad.core.http.callback.TypedResponseListener;
import com.zero.iad.core.utils.JsonUtil;
import com.zero.iad.core.utils.cache.ResponseCache;
import com.zero.iad.server.StandInAdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdServerRequestTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Created empty in startServer; a test must call writeInventory before asking for ads.
     */
    private File inventory;
    private StandInAdServer server;
    private HttpServer other;

    /**
     * answers and fromCache grow together, one entry per success, so index i of each belongs to
     * the same answer.
     */
    private final List<List<AdItem>> answers = new ArrayList<>();
    private final List<Boolean> fromCache = new ArrayList<>();
    private final List<TAdError> errors = new ArrayList<>();

    @Before
    public void startServer() throws IOException {
        AppContext.init(RuntimeEnvironment.getApplication());
        inventory = folder.newFile("inventory.json");
        server = StandInAdServer.start(inventory);
        System.setProperty("tad.server.url", server.getUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        if (other != null) {
            other.stop(0);
        }
        System.clearProperty("tad.server.url");
    }

    private void writeInventory(String landingUrl) throws IOException {
        // One placement "p1" with two items in order: a self item with texts, image, icon and
        // trackers, then an "admob" item whose "adm" holds two units in one string.
        String json = "{\"placements\": {\"p1\": ["
                + "{\"source\": \"self\", \"title\": \"Shoes\", \"description\": \"Half price\","
                + " \"image\": {\"url\": \"http://127.0.0.1:1/shoes.png\", \"w\": 320, \"h\": 50},"
                + " \"icon\": {\"url\": \"http://127.0.0.1:1/icon.png\", \"w\": 64, \"h\": 64},"
                + " \"landing_url\": \"" + landingUrl + "\","
                + " \"imptrackers\": [\"http://127.0.0.1:1/imp?ad=1\"], \"clktrackers\": [\"http://127.0.0.1:1/clk?ad=1\"]},"
                + "{\"source\": \"admob\", \"adm\": \"unit-a,unit-b\", \"admob_type\": 1}]}}";
        Files.write(inventory.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private void request(int adType) {
        // adType is passed through as given; tests use 3 for a native answer, 5 for cache first
        // and 1 for the failure cases.
        final AdServerRequest request = new AdServerRequest().setAdType(adType).setPlacementid("p1");
        request.setListener(new TypedResponseListener<AdBean>() {
            @Override
            protected void onRequestSuccess(int code, AdBean adBean, RequestBase base) {
                // Read inside the callback so that it records where this answer came from.
                fromCache.add(request.isFromCache());
                answers.add(JsonUtil.parseResponse(adBean, request.getRequest()).getAdItems());
            }

            @Override
            protected void onRequestError(TAdError error) {
                errors.add(error);
            }
        }).netRequestPreExecute();
    }

    @Test
    public void nativeRequestHandsTheListenerThePlacementsAdsAsAdItems() throws IOException {
        writeInventory("http://shop.example/shoes");
        request(3);
        Await.until(() -> !answers.isEmpty());

        List<AdItem> items = answers.get(0);
        // Both items come back in inventory order.
        assertEquals(2, items.size());
        AdItem self = items.get(0);
        assertEquals(AdSource.AD_SELF, self.getAdSource());
        assertEquals("Shoes", self.getTitle());
        // The inventory's "description" ends up in getData.
        assertEquals("Half price", self.getData());
        assertEquals("http://127.0.0.1:1/shoes.png", self.getImage().getUrl());
        assertEquals("http://127.0.0.1:1/icon.png", self.getIcon().getUrl());
        assertEquals("http://shop.example/shoes", self.getLanding_url());
        assertEquals(Arrays.asList("http://127.0.0.1:1/imp?ad=1"), self.getImptrackers());
        assertEquals(Arrays.asList("http://127.0.0.1:1/clk?ad=1"), self.getClkUrlsList());
        // A fresh answer has cache number "0".
        assertEquals("0", self.getCacheNum());
        assertEquals(AdSource.AD_ADMOB, items.get(1).getAdSource());
        // The two units stay one comma-separated string.
        assertEquals("unit-a,unit-b", items.get(1).getAdm());
    }

    @Test
    public void type5DeliversTheCachedAnswerFirstAndRefreshesIt() throws IOException {
        writeInventory("http://shop.example/first");
        request(5);
        // The test waits for the cache to hold "first", not only for the answer, so that the
        // second request finds something cached.
        Await.until(() -> ResponseCache.getInstance().getString("p1").contains("first"));
        assertEquals("http://shop.example/first", answers.get(0).get(0).getLanding_url());
        assertFalse(fromCache.get(0));

        writeInventory("http://shop.example/second");
        request(5);
        // The listener gets the old "first" answer from the cache while the cache is refreshed in
        // the background to "second".
        Await.until(() -> ResponseCache.getInstance().getString("p1").contains("second"));
        // Exactly two answers, so the refresh updates the cache without calling the listener
        // again.
        assertEquals(2, answers.size());
        assertEquals("http://shop.example/first", answers.get(1).get(0).getLanding_url());
        assertTrue(fromCache.get(1));
    }

    @Test
    public void unreachableServerReachesOnRequestError() throws IOException {
        // The port is taken and then released when the try block ends, so nothing listens on it
        // when the request runs.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            System.setProperty("tad.server.url", "http://127.0.0.1:" + closed.getLocalPort() + "/ad");
        }
        request(1);
        Await.until(() -> !errors.isEmpty());
        assertEquals(TAdError.NETWORK_ERROR, errors.get(0));
        assertTrue(answers.isEmpty());
    }

    /** Points the SDK at a server on 127.0.0.1 whose answer is no ad response; gives the bodies it was sent. */
    private List<String> answerWithNoAdResponse() throws IOException {
        // Bodies arrive on server threads while the test reads them, hence a copy-on-write list.
        List<String> bodies = new CopyOnWriteArrayList<>();
        other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Valid JSON, but an array of one string and not an ad response.
            byte[] body = "[\"not an ad response\"]".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        other.start();
        System.setProperty("tad.server.url", "http://127.0.0.1:" + other.getAddress().getPort() + "/ad");
        return bodies;
    }

    @Test
    public void anAnswerThatIsNoAdResponseReachesOnRequestError() throws IOException {
        answerWithNoAdResponse();
        request(1);
        Await.until(() -> !errors.isEmpty());
        // A reply that cannot be read as an ad response is SERVER_ERROR, while the refused
        // connection above is NETWORK_ERROR.
        assertEquals(TAdError.SERVER_ERROR, errors.get(0));
        assertTrue(answers.isEmpty());
    }

    @Test
    public void aGpsFixIsSentAsAGpsFixWhileTheNetworkProviderIsOnToo() throws IOException {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Both providers are on, but only GPS has a last known fix.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.5);
        fix.setLongitude(2.25);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // Only the request body is examined; the reply's error is never checked.
        List<String> bodies = answerWithNoAdResponse();
        request(1);
        Await.until(() -> !bodies.isEmpty());
        // The device's geo "type" is 1 even though the network provider is on as well.
        assertEquals(1, JsonParser.parseString(bodies.get(0)).getAsJsonObject().getAsJsonObject("device")
                .getAsJsonObject("geo").get("type").getAsInt());
    }
}

/*
 * Robolectric tests of the interstitial cache path. A caller starts CacheActivity with a slot and
 * its limits; the activity finishes at once and starts CacheService, whose command loads the ad
 * and caches it. Each test starts the ad servers and resets InterstitialCache's static instance,
 * so the cache is built for this test's application. The request counter lives in PrefsStore under
 * "stormui_cache_request_times" and is read to check the request limit.
 */
package com.android.core.stormui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;

import com.android.core.stormui.data.IntentData;
import com.android.core.stormui.utils.PrefsStore;
import com.zero.iad.core.Await;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class InterstitialCacheTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AdLayerTestServers servers;

    @Before
    public void startServers() throws Exception {
        servers = new AdLayerTestServers();
        // InterstitialCache keeps the first application it is given; each test has its own.
        Field instance = InterstitialCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static field to null makes the next getInstance build a fresh cache.
        instance.set(null, null);
    }

    @After
    public void stopServers() {
        servers.stop();
    }

    /** Starts CacheActivity as a caller would, and the CacheService it starts. */
    private void cache(String slotId, int requestTimes) {
        // The cache valid time of 60 and the success limit of 5 stay fixed; only the request limit
        // changes between tests.
        Intent intent = new Intent(app, CacheActivity.class).putExtra(IntentData.SLOT_ID, slotId)
                .putExtra(IntentData.CACHE_VALID_TIME, 60).putExtra(IntentData.CACHE_REQUEST_MAX_TIMES, requestTimes)
                .putExtra(IntentData.CACHE_SUCCESS_MAX_TIMES, 5);
        // CacheActivity must already be finishing right after create, having done nothing but
        // start the service.
        assertTrue(Robolectric.buildActivity(CacheActivity.class, intent).create().get().isFinishing());
        // getNextStartedService removes the intent it returns, so each call to cache sees its own
        // start.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CacheService.class.getName(), started.getComponent().getClassName());
        // startCommand runs onStartCommand with flags 0 and start id 1, which begins the load.
        Robolectric.buildService(CacheService.class, started).create().startCommand(0, 1);
    }

    private static int requests() {
        return PrefsStore.getInstance().getInt("stormui_cache_request_times", 0);
    }

    @Test
    public void theServiceCachesAnInterstitialForTheSlotAndReportsIt() {
        cache("inter", 3);
        InterstitialCache cache = InterstitialCache.getInstance(app);
        // The ad answer arrives asynchronously, so the test waits until the cache reports a valid
        // entry.
        Await.until(cache::hasValidCache);
        // The first success broadcast must carry type "7" in its values, and exactly one request
        // must have been counted.
        Intent report = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> IntentData.STORM_AD_REPORT_SUCCESS.equals(i.getAction())).findFirst().get();
        ContentValues values = report.getParcelableExtra(IntentData.STORM_CONTENT_VALUES);
        assertEquals("7", values.getAsString("type"));
        assertEquals(1, requests());
    }

    @Test
    public void pastTheRequestLimitNothingIsLoaded() {
        // Five starts against the empty slot with a limit of 2 count only two requests, and a
        // sixth start counts none, so the limit keeps holding on later calls.
        for (int i = 0; i < 5; i++) {
            cache("empty", 2);
        }
        assertEquals(2, requests());
        cache("empty", 2);
        assertEquals(2, requests());
    }
}

/*
 * Drives FacebookInterstitialAd under Robolectric against the Audience Network classes of the test
 * build. A first load with nothing queued must end in TAdError.NO_FILL. After one ad is queued for
 * fb-1, a second load must reach onAdLoaded and leave isLoaded() true. Await.until blocks on the
 * listener's lists, because answers are posted to the main looper.
 */
package com.zero.iad.core.platform.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.ads.AdQueue;
import com.transsion.core.AppContext;
import com.zero.iad.core.Await;
import com.zero.iad.core.bean.TAdError;
import com.zero.iad.core.impl.TAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FacebookInterstitialAdTest {

    @Test
    public void noFillIsReportedAsNoFillAndAQueuedAdLoads() {
        AppContext.init(RuntimeEnvironment.getApplication());
        List<TAdError> errors = new ArrayList<>();
        List<String> loaded = new ArrayList<>();
        FacebookInterstitialAd ad = new FacebookInterstitialAd();
        ad.setPlacementId("fb-1");
        ad.setAdListener(new TAdListener() {
            @Override
            public void onError(TAdError error) {
                errors.add(error);
            }

            @Override
            public void onAdLoaded() {
                loaded.add("fb-1");
            }
        });

        ad.loadAd();
        Await.until(() -> !errors.isEmpty());
        assertEquals(TAdError.NO_FILL, errors.get(0));

        // Queues a single ad, so only the next load of fb-1 is filled.
        AdQueue.queueAd("fb-1");
        ad.loadAd();
        Await.until(() -> !loaded.isEmpty());
        assertTrue(ad.isLoaded());
    }
}

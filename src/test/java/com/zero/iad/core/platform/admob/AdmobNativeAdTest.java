/*
 * Runs AdmobNativeAd under Robolectric against the AdMob classes of the test build, whose loads
 * fill only from ads queued with AdQueue and otherwise report no fill. Each test builds its ad
 * through ad(), which sends every onError and onAdLoaded into the errors and loaded lists. It then
 * calls loadAd and uses Await.until to block until a list grows, because answers are posted to the
 * main looper. The first test takes one unit through an empty load, a filled load and a load
 * refused over the keywords preference. The second checks that a unit that found nothing raises no
 * error when the next unit in the list fills.
 */
package com.zero.iad.core.platform.admob;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.ads.AdQueue;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.transsion.core.AppContext;
import com.transsion.json.TopicEncoder;
import com.zero.iad.core.Await;
import com.zero.iad.core.bean.AdItem;
import com.zero.iad.core.bean.TAdError;
import com.zero.iad.core.bean.TAdNativeInfo;
import com.zero.iad.core.constants.AdSource;
import com.zero.iad.core.impl.TAdListener;
import com.zero.iad.core.utils.SharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdmobNativeAdTest {

    /**
     * The listener installed by ad() fills both lists; JUnit builds a new test object for each
     * test method, so every test starts with both lists empty.
     */
    private final List<TAdError> errors = new ArrayList<>();
    private final List<TAdNativeInfo> loaded = new ArrayList<>();

    private AdmobNativeAd ad(String placementIds) {
        AppContext.init(RuntimeEnvironment.getApplication());
        AdmobNativeAd ad = new AdmobNativeAd();
        ad.setPlacementId(placementIds);
        // The bound item carries admob_type 1, the same key the local ad server's inventory gives
        // AdMob entries.
        ad.bindAdItem(TopicEncoder.decode("{\"admob_type\": 1}", AdItem.class));
        ad.setAdListener(new TAdListener() {
            @Override
            public void onError(TAdError error) {
                errors.add(error);
            }

            @Override
            public void onAdLoaded(TAdNativeInfo nativeInfo) {
                loaded.add(nativeInfo);
            }
        });
        return ad;
    }

    @Test
    public void noFillIsReportedAsNoFillAQueuedAdLoadsAndASensitiveOneIsRefused() {
        AdmobNativeAd ad = ad("unit-1");
        ad.loadAd();
        // Nothing is queued for unit-1 yet, so the load answers with AdMob's no-fill code 3, which
        // must surface as TAdError.NO_FILL.
        Await.until(() -> errors.size() == 1);
        assertEquals(TAdError.NO_FILL, errors.get(0));

        // The queued ad is used up by the next load of unit-1; its title is what getTitle() must
        // return, and its kind is what selects AD_ADMOB_APP_INSTALL as the source.
        AdQueue.queueAd("unit-1", new NativeAppInstallAd("Running shoes", "Half price", "Install", null, Collections.emptyList(), 4.5));
        ad.loadAd();
        Await.until(() -> loaded.size() == 1);
        assertEquals("Running shoes", loaded.get(0).getTitle());
        assertEquals(AdSource.AD_ADMOB_APP_INSTALL, loaded.get(0).getSource());

        // With "shoes" among the keywords, the same ad must now be refused with SENSITIVE_ERROR
        // instead of loading, so loaded stays at one.
        SharedPrefUtil.getSharedPreferences().put("keywords", "casino,shoes");
        AdQueue.queueAd("unit-1", new NativeAppInstallAd("Running shoes", "Half price", "Install", null, Collections.emptyList(), 4.5));
        ad.loadAd();
        Await.until(() -> errors.size() == 2);
        assertEquals(TAdError.SENSITIVE_ERROR, errors.get(1));
    }

    @Test
    public void anIdThatFailedInAnEarlierLoadCountsNoErrorInTheNext() {
        AdmobNativeAd ad = ad("unit-1,unit-2");
        // Only unit-2 gets an ad in each round, so unit-1 finds nothing both times; the second
        // round checks that an id which already failed adds no error.
        for (int round = 1; round <= 2; round++) {
            AdQueue.queueAd("unit-2", new NativeAppInstallAd("Running shoes", "Half price", "Install", null, Collections.emptyList(), 4.5));
            ad.loadAd();
            // Copied into an effectively final local so the lambda can capture it, since round
            // itself changes.
            int loads = round;
            Await.until(() -> loaded.size() == loads);
        }
        // No error may be reported in either round, although unit-1 gave no fill both times.
        assertEquals(Collections.emptyList(), errors);
    }
}

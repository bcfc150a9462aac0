/*
 * Opens PicListActivity and checks its terms and privacy links. When a network is reported, each
 * click must start PoliceActivity, whose web view loads the matching policy URL. With no active
 * network, no click may start anything.
 */
package com.velsatec.webcache.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.nutsbuzz.picture.R;
import com.transsion.core.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TermsAndPrivacyTest {

    /**
     * Parallel arrays: the link at index i must lead to the URL at the same index.
     */
    private static final int[] LINKS = {R.id.terms_tv, R.id.privacy_tv};
    private static final String[] URLS = {"http://www.newsapp.example/termsofservice", "http://www.newsapp.example/privacypolicy"};

    private PicListActivity gallery;

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
        gallery = Robolectric.buildActivity(PicListActivity.class).setup().get();
    }

    @Test
    public void openThePolicyPageWhenOnline() {
        for (int i = 0; i < LINKS.length; i++) {
            gallery.findViewById(LINKS[i]).performClick();

            // Each getNext call removes the intent it returns, so every pass of the loop sees only
            // its own link's start.
            Intent started = shadowOf(gallery).getNextStartedActivity();
            assertEquals(PoliceActivity.class.getName(), started.getComponent().getClassName());
            PoliceActivity page = Robolectric.buildActivity(PoliceActivity.class, started).setup().get();
            assertEquals(URLS[i], shadowOf((WebView) page.findViewById(R.id.police_web)).getLastLoadedUrl());
        }
    }

    @Test
    public void openNothingWhenOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) gallery.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how ConnectivityManager reports being offline, so neither link
        // may start anything.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        for (int link : LINKS) {
            gallery.findViewById(link).performClick();
        }

        // Both links are clicked before this, so one null check covers both clicks.
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }
}

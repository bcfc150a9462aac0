/*
 * Parameterized over the four banner window styles, each row giving the id of the TAdBannerView
 * inside its window. Each run starts the ad servers and asks AdShowController to show the style as
 * a window for "slot-1". Through the window manager's shadow it checks that no window exists until
 * the show callback, that the window's banner shows an ImageView holding the ad's image, and that
 * a click removes the window. The same controller is then asked for the "unfilled" slot, and must
 * report only the no-fill code and add no window.
 */
package com.android.core.stormui.banner;

import static com.android.core.stormui.AdLayerTestServers.windows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.android.core.stormui.AdLayerTestServers;
import com.android.core.stormui.AppResources.Id;
import com.android.core.stormui.StormCode;
import com.android.core.stormui.data.AdStyle;
import com.android.core.stormui.utils.AdShowController;
import com.zero.iad.core.Await;
import com.zero.iad.core.ad.TAdBannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * Each banner window as AdShowController shows it for its style code: hidden until its banner
 * shows a self ad, dismissed by a click on the ad, and a failed load reported through onCode.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class BannerWindowsTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> banners() {
        // Codes 901 and 902 put the ad in banner_view, and 903 and 904 in self_banner_tv; name
        // "{0}" labels each run by its code.
        return Arrays.asList(new Object[][]{
                {"901", Id.banner_view}, {"902", Id.banner_view}, {"903", Id.self_banner_tv}, {"904", Id.self_banner_tv},
        });
    }

    private final String code;
    private final int bannerId;

    public BannerWindowsTest(String code, int bannerId) {
        this.code = code;
        this.bannerId = bannerId;
    }

    @Test
    public void showsOnceItsBannerShowsAnAdAndAClickDismissesIt() throws IOException {
        AdLayerTestServers servers = new AdLayerTestServers();
        try {
            AdLayerTestServers.Events events = new AdLayerTestServers.Events();
            AdShowController controller = new AdShowController();
            controller.show("2", null, RuntimeEnvironment.getApplication(), AdStyle.WindowShowType, code, "slot-1", events);
            // The window is added only once the banner has an ad, so right after show nothing is
            // on screen.
            assertEquals(Collections.emptyList(), windows());
            Await.until(() -> !events.heard.isEmpty());
            assertEquals(Collections.singletonList("show"), events.heard);
            // The first window is the banner's; its banner must be visible, with an ImageView
            // first child that holds the ad's image.
            TAdBannerView banner = windows().get(0).findViewById(bannerId);
            assertTrue(banner.isShown());
            ImageView ad = (ImageView) banner.getChildAt(0);
            assertNotNull(ad.getDrawable());

            // A click on the ad removes the window and sends dismiss after show.
            ad.performClick();
            assertEquals(Collections.emptyList(), windows());
            assertEquals(Arrays.asList("show", "dismiss"), events.heard);

            AdLayerTestServers.Events failed = new AdLayerTestServers.Events();
            // The unfilled slot answers an ad unit without fill; the failure comes back through
            // onCode with AD_NO_FILL, and no window is added.
            controller.show("2", null, RuntimeEnvironment.getApplication(), AdStyle.WindowShowType, code, "unfilled", failed);
            Await.until(() -> !failed.heard.isEmpty());
            assertEquals(Collections.singletonList("code " + StormCode.AD_NO_FILL), failed.heard);
            assertEquals(Collections.emptyList(), windows());
        } finally {
            // Stopping in finally frees the servers even when an assertion fails, before the next
            // parameter starts its own.
            servers.stop();
        }
    }
}

/*
 * Shows each window-style ad through AdShowController for one of its style codes (showType "2")
 * and checks what appears on screen. Each parameter row pairs a code with its title view, the
 * exact set of picture views expected to show, and a close view, where 0 means the window has
 * none. The test waits for the window to be added, runs its animations, and compares the shown
 * title and pictures. It then closes the window with the close view or stop() and checks that it
 * is gone. The Events it passes in must have heard "show" and then "dismiss", in that order.
 */
package com.android.core.stormui.native_ad.dialog;

import static com.android.core.stormui.AdLayerTestServers.TITLE;
import static com.android.core.stormui.AdLayerTestServers.windows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.core.stormui.AdLayerTestServers;
import com.android.core.stormui.AppResources.Id;
import com.android.core.stormui.data.AdStyle;
import com.android.core.stormui.utils.AdShowController;
import com.android.core.stormui.widget.CircleImageView;
import com.zero.iad.core.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import pl.droidsonroids.gif.GifImageView;

/**
 * Each window-style ad as AdShowController shows it for one of its style codes (showType 2): the
 * window shows the ad's title and the icon or image its code asks for, reports shown, and its close
 * view (stop() where it has none) removes it and reports the dismiss.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class WindowStyleAdsTest {

    /**
     * The runner names each case after its code, so a failure reads as e.g. "[9113]"; each row is
     * (code, titleId, shownIds, closeId) in constructor order.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> styles() {
        return Arrays.asList(new Object[][]{
                {"9003", Id.common_upward_title, new int[]{Id.common_upward_icon, Id.common_upward_image}, Id.common_upward_image_close},
                {"9006", Id.common_downward_title, new int[]{Id.common_downward_icon, Id.common_downward_image}, Id.common_downward_close},
                {"9014", Id.common_dialog_type4_title, new int[]{Id.common_dialog_type4_icon, Id.common_dialog_type4_image}, Id.common_dialog_type4_cancel},
                {"9022", Id.common_downward_title, new int[]{Id.common_downward_icon, Id.common_downward_image}, Id.common_downward_close},
                {"102", Id.ad_input_title, new int[]{Id.ad_input_icon, Id.ad_input_image}, Id.ad_input_close},
                {"9111", Id.football_type1_title, new int[]{Id.football_type1_icon, Id.football_type1_image}, Id.football_type1_close},
                {"9112", Id.go_batterty_title, new int[]{Id.go_batterty_icon, Id.go_batterty_image}, 0},
                {"9113", Id.yen_type2_title, new int[]{Id.yen_type2_image}, Id.yen_type2_close},
                {"9114", Id.imo_title, new int[]{Id.imo_icon, Id.imo_image}, Id.imo_close},
                {"9115", Id.tuko_type2_title, new int[]{Id.tuko_type2_image}, Id.tuko_type2_close},
                {"9116", Id.UC_type1_title, new int[]{Id.UC_type1_image}, Id.UC_type1_close},
                {"9117", Id.xender_type2_title, new int[]{Id.xender_type2_icon, Id.xender_type2_image}, Id.xender_type2_close},
                {"9121", Id.jiji_title, new int[]{Id.jiji_icon}, 0},
                {"9122", Id.football_type3_title, new int[]{Id.football_type3_icon}, 0},
                {"9101", Id.uc_type2_title, new int[0], Id.uc_type2_close},
                {"9102", Id.tuko_type1_title, new int[]{Id.tuko_type1_icon}, 0},
                {"9103", Id.yen_type1_title, new int[]{Id.yen_type1_icon}, 0},
                {"9104", Id.funny_video_title, new int[]{Id.funny_video_icon}, 0},
        });
    }

    private final String code;
    private final int titleId;
    /**
     * Compared as a set, so the order within a row does not matter; an empty array (code 9101)
     * means no GifImageView or CircleImageView may show at all.
     */
    private final int[] shownIds;
    /**
     * 0 marks a window without a close view; the test then ends the ad through controller.stop()
     * instead of a click.
     */
    private final int closeId;

    public WindowStyleAdsTest(String code, int titleId, int[] shownIds, int closeId) {
        this.code = code;
        this.titleId = titleId;
        this.shownIds = shownIds;
        this.closeId = closeId;
    }

    private static void runAnimations() {
        // The main looper is paused under Robolectric, so show and hide animations and delayed
        // removals only run when its clock is moved; one second covers them here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Adds the ids of the icons and images shown under view, each with its picture. */
    private static void addShownPictures(View view, Set<Integer> ids) {
        // Only these two picture types count, and isShown() requires the view and all its
        // ancestors to be visible, so a hidden icon is left out; a counted view must also have a
        // drawable loaded.
        if ((view instanceof GifImageView || view instanceof CircleImageView) && view.isShown()) {
            assertNotNull(((ImageView) view).getDrawable());
            ids.add(view.getId());
        }
        // For a plain View the instanceof test fails at once and the loop body never runs; for a
        // group, every child is visited depth-first.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            addShownPictures(((ViewGroup) view).getChildAt(i), ids);
        }
    }

    @Test
    public void showsTheAdAsItsCodeSaysAndItsCloseViewOrStopRemovesIt() throws IOException {
        AdLayerTestServers servers = new AdLayerTestServers();
        try {
            AdLayerTestServers.Events events = new AdLayerTestServers.Events();
            AdShowController controller = new AdShowController();
            controller.show("2", null, RuntimeEnvironment.getApplication(), AdStyle.WindowShowType, code, "slot-1", events);
            // The window is added asynchronously, so the test waits for the first entry in
            // windows() before idling the looper.
            Await.until(() -> !windows().isEmpty());
            runAnimations();
            // Only "show" may be heard before the close; an early "dismiss" would fail here.
            assertEquals(Collections.singletonList("show"), events.heard);
            View window = windows().get(0);
            TextView title = window.findViewById(titleId);
            assertTrue(title.isShown());
            assertEquals(TITLE, title.getText().toString());
            Set<Integer> shownPictures = new TreeSet<>();
            addShownPictures(window, shownPictures);
            // Both sides are TreeSets, so the order does not matter but the contents must match
            // exactly: an extra picture shown, or one missing, fails.
            assertEquals(Arrays.stream(shownIds).boxed().collect(Collectors.toCollection(TreeSet::new)), shownPictures);
            if (closeId != 0) {
                window.findViewById(closeId).performClick();
            } else {
                controller.stop();
            }
            // Removal runs behind the close animation, so the looper is idled again before
            // windows() is checked.
            runAnimations();
            assertEquals(Collections.emptyList(), windows());
            assertEquals(Arrays.asList("show", "dismiss"), events.heard);
        } finally {
            // Stopped in finally, so a failed assertion still releases the servers for the next
            // parameter run.
            servers.stop();
        }
    }
}

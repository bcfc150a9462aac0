/*
 * Parameterized over eight activity-style ad codes. Each row gives the activity AdShowController
 * must start, plus the ids of its title, description, views that must show, action button with its
 * expected text, and close view. Each run starts the servers, asks the controller to show the code
 * for "slot-1", and builds the activity from the started intent several times. With a different
 * zero_ad_id it must finish silently; without zero_type it must still fill the title; as started,
 * it must show the ad, report show, close by its close view or by controller.stop, and report
 * dismiss. A 0 for the button or close id means the style has no such view.
 */
package com.android.core.stormui.native_ad.activity;

import static com.android.core.stormui.AdLayerTestServers.CTA;
import static com.android.core.stormui.AdLayerTestServers.DESCRIPTION;
import static com.android.core.stormui.AdLayerTestServers.TITLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.core.stormui.AdLayerTestServers;
import com.android.core.stormui.AppResources.Id;
import com.android.core.stormui.data.AdStyle;
import com.android.core.stormui.native_ad.activity.dialog.CommonDialogType1;
import com.android.core.stormui.native_ad.activity.dialog.CommonDialogType2;
import com.android.core.stormui.native_ad.activity.dialog.CommonDialogType3;
import com.android.core.stormui.native_ad.activity.dialog.CommonDialogType4;
import com.android.core.stormui.native_ad.activity.dialog.FootBall1DialogActivityAdShow;
import com.android.core.stormui.native_ad.activity.dialog.GoBattertyDialogActivityAdShow;
import com.android.core.stormui.native_ad.activity.dialog.YenType2DialogActivityAdShow;
import com.android.core.stormui.native_ad.activity.upward.CommonUpwardActivityAdShow;
import com.android.core.stormui.utils.AdShowController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/** Each activity-style ad, as AdShowController starts it for its style code (showType 1). */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ActivityStyleAdsTest {
    /**
     * The expected button label for styles whose button shows fixed text instead of the ad's call
     * to action.
     */
    private static final String OPEN = "Open";

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> styles() {
        // Row order is code, activity, title id, description id, ids that must be visible, button
        // id, button text and close id; 9111 has no button and 9112 no close view.
        return Arrays.asList(new Object[][]{
                {"9011", CommonDialogType1.class, Id.common_dialog_type1_title, Id.common_dialog_type1_des,
                        new int[]{Id.common_dialog_type1_icon, Id.common_dialog_type1_image},
                        Id.common_dialog_type1_click, "click", Id.common_dialog_type1_close},
                {"9012", CommonDialogType2.class, Id.common_dialog_type2_title, Id.common_dialog_type2_des,
                        new int[]{Id.common_dialog_type2_icon, Id.common_dialog_type2_image},
                        Id.common_dialog_type2_click, "click", Id.common_dialog_type2_cancel},
                {"9013", CommonDialogType3.class, Id.common_dialog_type3_title, Id.common_dialog_type3_des,
                        new int[]{Id.common_dialog_type3_icon, Id.common_dialog_type3_image},
                        Id.common_dialog_type3_click, "click", Id.common_dialog_type3_cancel},
                {"8014", CommonDialogType4.class, Id.common_dialog_type4_title, Id.common_dialog_type4_des,
                        new int[]{Id.common_dialog_type4_icon, Id.common_dialog_type4_image, Id.common_dialog_type4_AD_2},
                        Id.common_dialog_type4_click, CTA, Id.common_dialog_type4_cancel},
                {"9111", FootBall1DialogActivityAdShow.class, Id.football_type1_title, Id.football_type1_des,
                        new int[]{Id.football_type1_icon, Id.football_type1_image}, 0, null, Id.football_type1_close},
                {"9112", GoBattertyDialogActivityAdShow.class, Id.go_batterty_title, Id.go_batterty_des_tv,
                        new int[]{Id.go_batterty_icon, Id.go_batterty_image}, Id.go_batterty_click, OPEN, 0},
                {"9113", YenType2DialogActivityAdShow.class, Id.yen_type2_title, Id.yen_type2_des,
                        new int[]{Id.yen_type2_image}, Id.yen_type2_click, OPEN, Id.yen_type2_close},
                {"8002", CommonUpwardActivityAdShow.class, Id.common_upward_title, Id.common_upward_des,
                        new int[]{Id.common_upward_icon, Id.common_upward_AD_2}, Id.common_upward_click, CTA,
                        Id.common_upward_nope},
        });
    }

    private final String code;
    private final Class<? extends Activity> activity;
    private final int titleId;
    private final int descriptionId;
    private final int[] shownIds;
    private final int buttonId;
    private final String buttonText;
    private final int closeId;

    public ActivityStyleAdsTest(String code, Class<? extends Activity> activity, int titleId, int descriptionId,
                                int[] shownIds, int buttonId, String buttonText, int closeId) {
        this.code = code;
        this.activity = activity;
        this.titleId = titleId;
        this.descriptionId = descriptionId;
        this.shownIds = shownIds;
        this.buttonId = buttonId;
        this.buttonText = buttonText;
        this.closeId = closeId;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAdAsItsStyleSaysAndClosesByItsCloseViewOrBroadcast() throws IOException {
        AdLayerTestServers servers = new AdLayerTestServers();
        try {
            AdLayerTestServers.Events events = new AdLayerTestServers.Events();
            AdShowController controller = new AdShowController();
            controller.show("2", null, RuntimeEnvironment.getApplication(), AdStyle.ActivityShowType, code, "slot-1", events);
            // The intent the ad activity was started with is replayed below, once as started and
            // once in each altered form.
            Intent intent = AdLayerTestServers.awaitStartedActivity();
            assertEquals(activity.getName(), intent.getComponent().getClassName());

            // An intent whose zero_ad_id is one higher names another ad, so the activity must
            // finish on creation without any callback.
            Intent otherAd = new Intent(intent).putExtra("zero_ad_id", intent.getIntExtra("zero_ad_id", 0) + 1);
            assertTrue(Robolectric.buildActivity(activity, otherAd).setup().get().isFinishing());
            assertEquals(Collections.emptyList(), events.heard);

            // With zero_type removed the activity must still fill the title; the events are
            // cleared afterwards so only the next build counts.
            Intent untyped = new Intent(intent);
            untyped.removeExtra("zero_type");
            ActivityController<? extends Activity> unknown = Robolectric.buildActivity(activity, untyped).setup();
            assertEquals(TITLE, text(unknown.get(), titleId));
            unknown.destroy();
            events.heard.clear();

            // Built from the original intent, the activity must report show during setup.
            ActivityController<? extends Activity> shown = Robolectric.buildActivity(activity, intent).setup();
            Activity ad = shown.get();
            assertEquals(Collections.singletonList("show"), events.heard);
            assertEquals(TITLE, text(ad, titleId));
            assertEquals(DESCRIPTION, text(ad, descriptionId));
            // Each listed view must be visible, and image views must also hold a drawable, which
            // shows the ad's images have loaded.
            for (int id : shownIds) {
                View view = ad.findViewById(id);
                assertEquals(View.VISIBLE, view.getVisibility());
                assertTrue(!(view instanceof ImageView) || ((ImageView) view).getDrawable() != null);
            }
            if (buttonId != 0) {
                assertEquals(buttonText, text(ad, buttonId));
            }
            // A style without a close view is closed by controller.stop, which takes effect once
            // the main looper is idled.
            if (closeId != 0) {
                ad.findViewById(closeId).performClick();
            } else {
                controller.stop();
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(ad.isFinishing());
            shown.destroy();
            // Destroying the finished activity completes the pair of callbacks: show, then
            // dismiss.
            assertEquals(Arrays.asList("show", "dismiss"), events.heard);

            // For styles that have a close view, a fresh copy must also be finished by
            // controller.stop, so both ways of closing are covered.
            if (closeId != 0) {
                Activity again = Robolectric.buildActivity(activity, intent).setup().get();
                controller.stop();
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(again.isFinishing());
            }
        } finally {
            servers.stop();
        }
    }
}

/*
 * Robolectric tests of UiService, which a deep link or a direct start asks to show an ad style for
 * a slot. The tests follow the intent from UiActivity through the service to the ad activity or
 * window it opens. A receiver registered before each test records every STORM_AD_REPORT_SUCCESS
 * broadcast as one line of report type and values, so tests can check both the order and the
 * contents of reports. The show count and last show time live in PrefsStore. The service is built
 * once per test and then given each further intent.
 */
package com.android.core.stormui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.android.core.stormui.data.IntentData;
import com.android.core.stormui.native_ad.activity.dialog.CommonDialogType1;
import com.android.core.stormui.utils.PrefsStore;
import com.zero.iad.core.Await;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UiServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AdLayerTestServers servers;
    /**
     * Built by the first start or deepLink and reused afterwards, so later intents reach the same
     * service instance and its state.
     */
    private ServiceController<UiService> service;
    /** The reports as they arrived, each as its type and values (or pkgName); UiService reuses its values. */
    private final List<String> reports = new ArrayList<>();

    @Before
    public void startServers() throws IOException {
        servers = new AdLayerTestServers();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // UiService reuses its ContentValues, so the receiver copies them before editing;
                // the time is checked to be positive and then dropped, so that lines compare
                // exactly.
                ContentValues values = intent.getParcelableExtra(IntentData.STORM_CONTENT_VALUES);
                if (values != null && values.containsKey("time")) {
                    values = new ContentValues(values);
                    assertTrue(values.getAsLong("time") > 0);
                    values.remove("time");
                }
                // Each line is the report type, a space, then either the values' text or the
                // pkgName extra; sorted splits it on spaces so lines compare regardless of order.
                reports.add(intent.getStringExtra(IntentData.STORM_REPORT_TYPE) + " "
                        + (values != null ? values : intent.getStringExtra("pkgName")));
            }
        }, new IntentFilter(IntentData.STORM_AD_REPORT_SUCCESS));
    }

    @After
    public void stopServers() {
        servers.stop();
    }

    private void start(Intent intent) {
        // Only the first intent creates the service; later ones call startCommand on the same
        // controller.
        if (service == null) {
            service = Robolectric.buildService(UiService.class, intent).create();
        }
        service.withIntent(intent).startCommand(0, 1);
        // Idling the main looper runs the work the service posts, so the ad's start or its report
        // is visible when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the ad layer's deep link; UiService runs the intent UiActivity starts it with, the main looper still paused. */
    private void deepLink(String query) {
        Robolectric.buildActivity(UiActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("picture://stormui?" + query))).create();
        Intent started = shadowOf(app).getNextStartedService();
        if (service == null) {
            service = Robolectric.buildService(UiService.class, started).create();
        }
        // Unlike start, this does not idle the main looper, so tests can act while the service is
        // still working.
        service.withIntent(started).startCommand(0, 1);
    }

    /** What UiService is started with to show style 9011 for slot-1. */
    private Intent styled(int adShowCount, int adIntervalTime) {
        return styled("slot-1", adShowCount, adIntervalTime);
    }

    private Intent styled(String slotId, int adShowCount, int adIntervalTime) {
        // pushId 7, pkgName and activityName come back in reports as id, pkg and activityName;
        // adShowCount and adIntervalTime are the limits the show gate checks.
        return new Intent(app, UiService.class).putExtra("styleType", "9011").putExtra("slotId", slotId)
                .putExtra("adSource", "1").putExtra("pkgName", "com.example.host").putExtra("pushId", 7)
                .putExtra("activityName", "HostActivity").putExtra("adShowCount", adShowCount)
                .putExtra("adIntervalTime", adIntervalTime);
    }

    private ActivityController<CommonDialogType1> showStartedAd() {
        // The ad is started as an activity, and its zero_type extra must carry the requested style
        // code.
        Intent shown = AdLayerTestServers.awaitStartedActivity();
        assertEquals(CommonDialogType1.class.getName(), shown.getComponent().getClassName());
        assertEquals("9011", shown.getStringExtra("zero_type"));
        return Robolectric.buildActivity(CommonDialogType1.class, shown).setup();
    }

    @Test
    public void aDeepLinkShowsTheStyleForItsSlotAndCustomOneSkipsTheGates() {
        // A show count of 100 and a last show time of now would block a normal show; custom=1 must
        // skip both gates.
        PrefsStore.getInstance().putInt("stormui_ad_max_show_count", 100);
        PrefsStore.getInstance().putLong("stormui_ad_show_interval_time", System.currentTimeMillis());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("picture://stormui?slotid=slot-1&adtype=9011&custom=1"));
        // The link must resolve to UiActivity through the manifest's intent filter.
        ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(UiActivity.class.getName(), target.activityInfo.name);

        Activity trampoline = Robolectric.buildActivity(UiActivity.class, link).create().get();
        assertTrue(trampoline.isFinishing());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UiService.class.getName(), started.getComponent().getClassName());
        start(started);

        CommonDialogType1 ad = showStartedAd().get();
        assertEquals(AdLayerTestServers.TITLE, ((android.widget.TextView) ad.findViewById(AppResources.Id.common_dialog_type1_title)).getText().toString());
        // The custom show must have sent no report at all.
        assertEquals(new ArrayList<String>(), reports);
    }

    @Test
    public void aDeepLinkForASlotWithoutAdsReportsNoFill() {
        deepLink("slotid=empty&adtype=9011");
        // Two reports arrive, and the second must be the event report with type 6 and the no-fill
        // code for the empty slot.
        Await.until(() -> reports.size() == 2);
        // Values print as space-separated key=value pairs, so the sorted parts are checked
        // regardless of order; the whole line serves as the failure message.
        assertTrue(reports.get(1), sorted(reports.get(1)).containsAll(
                java.util.Arrays.asList("intentTypeEvent", "type=6", "slotId=empty", "code=" + StormCode.AD_NO_FILL)));
    }

    @Test
    public void aShowInsideTheIntervalOrPastTheCountShowsNothingAndANewAppVersionResetsTheCount() {
        // With a limit of 1 and an interval of 30, the first show goes through and raises the
        // stored show count to 1.
        start(styled(1, 30));
        showStartedAd();
        assertEquals(1, PrefsStore.getInstance().getInt("stormui_ad_max_show_count", 0));
        int reportsAfterFirst = reports.size();

        // The first of these starts is blocked by the interval and the second by the count;
        // neither adds a report.
        start(styled(5, 30));
        start(styled(1, 2));
        assertEquals(reportsAfterFirst, reports.size());

        // A new version code resets the show count, so the same limited start now sends an event
        // report and shows the ad.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        start(styled(1, 2));
        assertEquals("intentTypeEvent", reports.get(reportsAfterFirst).split(" ")[0]);
        showStartedAd();
    }

    @Test
    public void theEventSuccessAndDismissReportsCarryUiServicesValuesAWebLandingIsNoDownloadAndStormAdCloseClosesTheAd() {
        start(styled(30, 30));
        ActivityController<CommonDialogType1> ad = showStartedAd();
        // On a web landing, a click on the title starts an activity for the landing page rather
        // than a download.
        ad.get().findViewById(AppResources.Id.common_dialog_type1_title).performClick();
        assertNotNull(shadowOf(app).getNextStartedActivity());

        // STORM_CLOSE_AD_SHOW must finish the shown ad; destroying the activity afterwards sends
        // the last report.
        app.sendBroadcast(new Intent(IntentData.STORM_CLOSE_AD_SHOW));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.get().isFinishing());
        ad.destroy();
        shadowOf(Looper.getMainLooper()).idle();

        // The expected order is: an event with type 5 and code 1000, ad success with the host
        // package, an event with type 6 and code 1000, and an event with type 6 and code -20 after
        // the close.
        String event = "intentTypeEvent id=7 pkg=com.example.host slotId=slot-1 type=";
        assertEquals(reports.toString(), 4, reports.size());
        assertEquals(sorted(event + "5 code=1000"), sorted(reports.get(0)));
        assertEquals("intentTypeAdSuccess com.example.host", reports.get(1));
        assertEquals(sorted(event + "6 code=1000"), sorted(reports.get(2)));
        assertEquals(sorted(event + "6 code=-20"), sorted(reports.get(3)));
    }

    @Test
    public void aClickOnADownloadLandingStartsTheDownloadAndReportsItsUrl() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        start(styled("download", 30, 30));
        showStartedAd().get().findViewById(AppResources.Id.common_dialog_type1_title).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one DownloadManager request must be made, for the URL after the "predownload-"
        // prefix, and the fourth report must be the click carrying that URL.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(AdLayerTestServers.DOWNLOAD, shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        assertEquals(sorted("intentTypeClick activityName=HostActivity pushId=7 slotId=download eventType=download"
                + " pkgName=com.example.host statusCode=2001 downloadUrl=" + AdLayerTestServers.DOWNLOAD), sorted(reports.get(3)));
    }

    @Test
    public void stormAdCloseEndsTheLoadStillRunningAndDismissesEveryWindowShown() throws InterruptedException {
        // The close broadcast is sent while the 9102 load is still running, and no window may
        // appear afterwards.
        deepLink("slotid=slot-1&adtype=9102&custom=1");
        app.sendBroadcast(new Intent(IntentData.STORM_CLOSE_AD_SHOW));
        // Polling the looper for a second gives a late load the chance to add a window, which the
        // assertion would then catch.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(0, AdLayerTestServers.windows().size());

        // Two window styles shown one after the other must both be dismissed by a single
        // broadcast.
        deepLink("slotid=slot-1&adtype=9102&custom=1");
        deepLink("slotid=slot-1&adtype=9103&custom=1");
        Await.until(() -> AdLayerTestServers.windows().size() == 2);
        app.sendBroadcast(new Intent(IntentData.STORM_CLOSE_AD_SHOW));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, AdLayerTestServers.windows().size());
    }

    /**
     * Splits a report line on spaces and sorts the parts, so lines compare regardless of the order
     * of the values' keys.
     */
    private static List<String> sorted(String report) {
        List<String> parts = new ArrayList<>(java.util.Arrays.asList(report.split(" ")));
        java.util.Collections.sort(parts);
        return parts;
    }
}

/*
 * Runs on every connectivity broadcast but works only when all three checks pass. The move reads
 * the crash log, appends device fields, merges the result into the pending report, then clears the
 * log and stamps the time.
 */
package com.transsion.crash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Connectivity receiver registered by CrashInitializer. While crash reporting is enabled, once
 * per interval on a connected network it moves the stored crash log, each entry with the device
 * fields, into the pending report "crashreport". No upload server is named, so the report waits
 * there.
 */
public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        long now = System.currentTimeMillis();
        // With no stamp yet, now minus 0 is the whole epoch time, so the first connected broadcast
        // passes for any ordinary interval.
        if (!CrashInitializer.isEnabled() || !NetworkUtils.isConnected(context)
                || now - PrefsStore.getLong(context, "lastreport", 0) < CrashInitializer.getInterval()) {
            return;
        }
        String crashlog = CrashLogStore.appendDeviceInfoToAll(context, PrefsStore.getString(context, "crashlog", "[]"));
        String pending = PrefsStore.getString(context, "crashreport", "");
        PrefsStore.putString(context, "crashreport", CrashLogStore.mergeJsonArrays(pending, crashlog));
        PrefsStore.remove(context, "crashlog");
        PrefsStore.putLong(context, "lastreport", now);
    }
}

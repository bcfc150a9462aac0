package com.android.core.stormui.report;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.android.core.stormui.data.IntentData;
import com.android.core.stormui.log.CS;
import com.transsion.core.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad layer's own event reports (e.g. "7": an interstitial was cached). They go out as the
 * other reports do, as STORM_AD_REPORT_SUCCESS event broadcasts, and wait while no context is
 * known or TEST_MODE is on.
 */
public class StormxHttp {

    private static final StormxHttp INSTANCE = new StormxHttp();

    private final List<String> pendingTypes = new ArrayList<>();

    public static StormxHttp getStormxHttp() {
        return INSTANCE;
    }

    public synchronized void reportByType(String type) {
        pendingTypes.add(type);
        report();
    }

    /** Sends the pending reports. */
    public synchronized void report() {
        Context context = AppContext.getContext();
        if (context == null || CS.TEST_MODE) {
            return;
        }
        for (String type : pendingTypes) {
            ContentValues values = new ContentValues();
            values.put("pkg", context.getPackageName());
            values.put("type", type);
            values.put("code", 1000);
            Intent intent = new Intent(IntentData.STORM_AD_REPORT_SUCCESS);
            intent.putExtra(IntentData.STORM_REPORT_TYPE, IntentData.REPORT_TYPE_AD_EVENT);
            intent.putExtra(IntentData.STORM_CONTENT_VALUES, values);
            context.sendBroadcast(intent);
        }
        pendingTypes.clear();
    }
}

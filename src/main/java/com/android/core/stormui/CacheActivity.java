/*
 * Activity with no UI that passes its launching intent, with all its extras, to CacheService, sets
 * CS debug from the intent's "log" extra, and then finishes straight away.
 */
package com.android.core.stormui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.core.stormui.log.CS;
import com.transsion.core.AppContext;

public class CacheActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.init(this);
        Intent intent = getIntent();
        if (intent != null) {
            intent.setClass(this, CacheService.class);
            CS.setDebug(intent.getBooleanExtra("log", false));
            startService(intent);
        }
        finish();
    }
}

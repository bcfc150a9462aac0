/*
 * Activity with no UI that forwards work to UiService and finishes at once. A launch carrying a
 * data URI is treated as a deep link: its slotid, adtype and custom query parameters become a new
 * service intent. Any other launch forwards the original intent with all its extras.
 */
package com.android.core.stormui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.android.core.stormui.log.CS;
import com.transsion.core.AppContext;

public class UiActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.init(this);
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            // The deep-link intent carries no adSource, adShowCount or adIntervalTime, so
            // UiService falls back to its defaults. A missing query parameter becomes a null
            // extra.
            if (uri != null) {
                String host = uri.getHost();
                CS.Log().d("DeepLink", "Uri " + uri.toString());
                String slotid = intent.getData().getQueryParameter("slotid");
                String type = intent.getData().getQueryParameter("adtype");
                String custom = intent.getData().getQueryParameter("custom");
                Intent connectIntent = new Intent(UiActivity.this, UiService.class);
                connectIntent.putExtra("slotId", slotid);
                connectIntent.putExtra("styleType", type);
                connectIntent.putExtra("adFlag", 1);
                connectIntent.putExtra("custom", custom);
                startService(connectIntent);
            } else {
                // Only this path applies the "log" debug flag; a deep link leaves the debug
                // setting unchanged.
                intent.setClass(this, UiService.class);
                CS.setDebug(intent.getBooleanExtra("log", false));
                startService(intent);
            }
        }
        finish();
    }
}

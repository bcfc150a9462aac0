/*
 * Handles a link URI without showing any UI of its own. It reads the query parameters url, show,
 * H5/h5, icon and title, and loads the URL into one of WebViewManager's shared web views. If
 * asked, it opens PageActivity or GameActivity. It then always starts CacheService and finishes.
 */
package com.velsatec.webcache.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.URLUtil;

import com.velsatec.webcache.CacheService;

public class TransparentActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                data.getHost();
                Log.i("WebCache", "WebCacheUrl " + data.toString());
                // Android reads "false" or "0" as false and any other present value as true; an
                // absent key gives false.
                boolean show = intent.getData().getBooleanQueryParameter("show", false);
                boolean h5 = intent.getData().getBooleanQueryParameter("H5", false);
                Log.i("WebCache", "show " + show + "h5 " + h5);

                // Lowercase h5 is checked only when uppercase H5 did not give true.
                if (!h5) {
                    h5 = intent.getData().getBooleanQueryParameter("h5", false);
                }
                String url = intent.getData().getQueryParameter("url");
                // Only http or https URLs are loaded; any other scheme, or no url, skips straight
                // to starting the service.
                if (url != null && URLUtil.isNetworkUrl(url)) {
                    if (!h5) {
                        // Example: url=an https page with show=true and no H5 flag loads the page
                        // into the main view and opens PageActivity on it. Without show, the page
                        // only loads in the background.
                        WebViewManager.getInstance().getMainWebView().loadUrl(url);
                        if (show) {
                            Intent pageIntent = new Intent(this, PageActivity.class);
                            startActivity(pageIntent);
                        }
                    } else {
                        // The H5 path uses the separate side view, and passes the icon and title
                        // parameters, possibly null, on to GameActivity.
                        WebViewManager.getInstance().getSideWebView().loadUrl(url);
                        String icon = intent.getData().getQueryParameter("icon");
                        String title = intent.getData().getQueryParameter("title");
                        if (show) {
                        Intent gameIntent = new Intent(this, GameActivity.class);
                        gameIntent.putExtra("icon", icon);
                        gameIntent.putExtra("title", title);
                        startActivity(gameIntent);
                        }
                    }
                }
            }
        }

        // Runs on every path, even without data or with a rejected URL.
        Intent intentService = new Intent(this, CacheService.class);
        startService(intentService);

        finish();
        super.onCreate(savedInstanceState);
    }
}

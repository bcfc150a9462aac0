/*
 * Polls the shared web views once a second on the main looper. The check posts itself again while
 * either the main or the side web view is loading, and stops the service once neither is.
 */
package com.velsatec.webcache;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.velsatec.webcache.ui.WebViewManager;
import com.velsatec.webcache.webview.CommonWebView;

/**
 * Started after a deep link: a started service keeps the process alive while the web views load
 * the linked page into the web cache, and stops itself once no web view is still loading a page.
 */
public class CacheService extends Service {

    private static final long CHECK_INTERVAL_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable checkLoaded = new Runnable() {
        @Override
        public void run() {
            WebViewManager manager = WebViewManager.getInstance();
            if (isLoading(manager.getMainWebView()) || isLoading(manager.getSideWebView())) {
                handler.postDelayed(this, CHECK_INTERVAL_MS);
            } else {
                stopSelf();
            }
        }
    };

    private static boolean isLoading(CommonWebView webView) {
        // Loading means a URL is in progress and the progress has not reached 100.
        return webView.getLoadingUrl() != null && webView.getProgress() < 100;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new start removes the pending check first, so repeated starts keep one polling loop
        // and restart its one-second wait.
        handler.removeCallbacks(checkLoaded);
        handler.postDelayed(checkLoaded, CHECK_INTERVAL_MS);
        // Not sticky: if the process dies, the system does not restart the service.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(checkLoaded);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

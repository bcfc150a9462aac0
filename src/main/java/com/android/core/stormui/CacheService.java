package com.android.core.stormui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.core.stormui.data.CacheData;
import com.android.core.stormui.data.IntentData;
import com.transsion.core.AppContext;

/**
 * Started by CacheActivity: caches an interstitial for the intent's slot within the intent's
 * limits (IntentData.CACHE_*; CacheData's defaults where absent).
 */
public class CacheService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            AppContext.init(this);
            CacheData config = new CacheData();
            config.cacheValidTime = intent.getIntExtra(IntentData.CACHE_VALID_TIME, config.cacheValidTime);
            config.requestMaxTimes = intent.getIntExtra(IntentData.CACHE_REQUEST_MAX_TIMES, config.requestMaxTimes);
            config.successMaxTimes = intent.getIntExtra(IntentData.CACHE_SUCCESS_MAX_TIMES, config.successMaxTimes);
            InterstitialCache cache = InterstitialCache.getInstance(this);
            cache.setCacheConfig(config);
            cache.startCache(intent.getStringExtra(IntentData.SLOT_ID));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

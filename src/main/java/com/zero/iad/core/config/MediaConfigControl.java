/*
 * Fetches the media configuration from the server and caches it in shared preferences, then
 * answers two questions from that cache: whether the configuration is due for a refresh, and
 * whether a text hits the stored keyword list. requestMediaConfig is the only writer here. A
 * response with suc equal to 1 stamps "config_last_time", which isConfigExpired reads, and the
 * chosen keyword list goes to "keywords", which containsSensitiveWord reads. Until a request
 * succeeds, the configuration counts as expired and no word is sensitive.
 */
package com.zero.iad.core.config;

import android.os.Build;
import android.text.TextUtils;

import com.zero.iad.core.bean.MediaConfig;
import com.zero.iad.core.bean.TAdError;
import com.zero.iad.core.http.callback.TypedResponseListener;
import com.zero.iad.core.http.request.MediaConfigRequest;
import com.zero.iad.core.http.request.RequestBase;
import com.zero.iad.core.utils.AdLogger;
import com.zero.iad.core.utils.SharedPrefUtil;

public class MediaConfigControl {
    /**
     * Builds the request with an anonymous typed listener so the response body is decoded into
     * MediaConfig; if the network is unavailable, nothing is sent and neither callback fires.
     */
    public static void requestMediaConfig() {
        AdLogger.getInstance().debug("MediaControl", "mediaConfigRequest() be called");
        MediaConfigRequest request = new MediaConfigRequest().setListener(new TypedResponseListener<MediaConfig>() {
            @Override
            protected void onRequestError(TAdError tAdError) {
                AdLogger.getInstance().error("MediaControl", tAdError.getErrorMessage());
            }

            @Override
            protected void onRequestSuccess(int code, MediaConfig response, RequestBase request) {
                if (response != null) {
                    AdLogger.getInstance().debug("MediaControl", "MediaConfig is+" + response.toString());
                    // Only a response with suc equal to 1 refreshes the timestamp and ad flag, so
                    // a rejected response leaves the config expired and the next check asks again.
                    if (response.getSuc() == 1) {
                        SharedPrefUtil.getSharedPreferences().put("config_last_time", System.currentTimeMillis());
                        SharedPrefUtil.getSharedPreferences().put("ad_flag", response.getAdFlag());
                    }
                    // The per-network settings and keywords below are stored whether or not suc is
                    // 1.
                    if (response.getData() != null) {
                        if (response.getData().getAd_config() != null) {
                            SharedPrefUtil.getSharedPreferences().put("fan", response.getData().getAd_config().getFan());
                            SharedPrefUtil.getSharedPreferences().put("admob", response.getData().getAd_config().getAdmob());
                            SharedPrefUtil.getSharedPreferences().put("self", response.getData().getAd_config().getSelf());
                        }
                        if (response.getData().getMsg() != null) {
                            // Entries are scanned in order and a brand-specific match returns at
                            // once, while a generic list only overwrites; with entries [A with
                            // other "x", B matching the brand with "y"], "x" is stored, then "y",
                            // then the method returns.
                            for (int i = 0; i < response.getData().getMsg().size(); i++) {
                                MediaConfig.AdMsg admsg = (MediaConfig.AdMsg) response.getData().getMsg().get(i);
                                if (admsg != null) {
                                    // Keywords matching the device brand win; otherwise the generic list is stored
                                    if (!TextUtils.isEmpty(admsg.getItel()) && Build.BRAND.toLowerCase().trim().contains("itel")) {
                                        SharedPrefUtil.getSharedPreferences().put("keywords", admsg.getItel());
                                        return;
                                    } else if (!TextUtils.isEmpty(admsg.getInfinix()) && Build.BRAND.toLowerCase().trim().contains("infinix")) {
                                        SharedPrefUtil.getSharedPreferences().put("keywords", admsg.getInfinix());
                                        return;
                                    } else if (!TextUtils.isEmpty(admsg.getTecno()) && Build.BRAND.toLowerCase().trim().contains("tecno")) {
                                        SharedPrefUtil.getSharedPreferences().put("keywords", admsg.getTecno());
                                        return;
                                    } else if (!TextUtils.isEmpty(admsg.getOther())) {
                                        SharedPrefUtil.getSharedPreferences().put("keywords", admsg.getOther());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        // Default HTTP properties are attached before the request starts.
        request.setHttpProperties(request.buildDefaultProperties());
        request.netRequestPreExecute();
    }

    /**
     * "config_update_time" is in minutes (default 60, so 3,600,000 ms); with no stored
     * "config_last_time" the default 0 puts any current time past the interval, so a never-fetched
     * config is expired. The comparison is strict: exactly one interval after the last fetch is
     * not yet expired.
     */
    public static boolean isConfigExpired() {
        long interval = SharedPrefUtil.getSharedPreferences().get("config_update_time", 60L) * 60L * 1000L;
        if (System.currentTimeMillis() - SharedPrefUtil.getSharedPreferences().get("config_last_time", 0L) > interval) {
            return true;
        }
        return false;
    }

    /**
     * Keywords are a comma-separated list matched as case-insensitive substrings. For example,
     * "ab, x" flags "XYZ" through "x". Empty or blank entries such as the gap in "a,,b" or "a, ,b"
     * are skipped. An empty or null word is never sensitive.
     */
    public static boolean containsSensitiveWord(String word) {
        if (!TextUtils.isEmpty(word)) {
            String tmp = SharedPrefUtil.getSharedPreferences().get("keywords", "");
            AdLogger.getInstance().debug("MediaControl", "Sensitive keywords is:=" + tmp);
            if (tmp.length() > 0) {
                for (String str : tmp.split(",")) {
                    if (!TextUtils.isEmpty(str.trim()) && word.toLowerCase().trim().contains(str.toLowerCase().trim())) {
                        AdLogger.getInstance().debug("MediaControl", "is sensitive ,word is: " + str);
                        return true;
                    }
                }
            }
            AdLogger.getInstance().debug("MediaControl", "sensitive check is pass");
        }
        return false;
    }
}

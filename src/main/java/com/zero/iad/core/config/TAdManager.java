/*
 * init copies the built config into static fields, then runs three setup steps in a fixed order.
 * Until init runs, the static getters return an empty id and false.
 */
package com.zero.iad.core.config;

import com.zero.iad.core.constants.BroadcastActions;
import com.zero.iad.core.utils.UserAgentUtil;

/**
 * The SDK's start: init takes the app id and the debug switch, names the interstitial broadcasts,
 * reads the user agent and asks for the media config.
 */
public class TAdManager {
    private static String appId = "";
    private static boolean debug = false;

    public static void init(AdConfig config) {
        appId = config.appId;
        debug = config.debug;
        BroadcastActions.init();
        UserAgentUtil.init();
        MediaConfigControl.requestMediaConfig();
    }

    public static boolean isDebug() {
        return debug;
    }

    public static String getAppid() {
        return appId;
    }

    /**
     * The constructor is private, so AdConfigBuilder.build is the only way to make an AdConfig;
     * init reads its fields directly.
     */
    public static class AdConfig {
        private final String appId;
        private final boolean debug;

        private AdConfig(String appId, boolean debug) {
            this.appId = appId;
            this.debug = debug;
        }
    }

    public static class AdConfigBuilder {
        /**
         * appId defaults to the empty string, so a builder never given an id passes "" rather than
         * null, unless setAppId(null) is called.
         */
        private String appId = "";
        private boolean debug;

        public AdConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public AdConfigBuilder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public AdConfig build() {
            return new AdConfig(appId, debug);
        }
    }
}

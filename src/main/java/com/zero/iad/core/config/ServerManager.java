/*
 * getServerUrl reads the system property on every call, so setting tad.server.url at any time
 * changes the address used by later requests.
 */
package com.zero.iad.core.config;

/**
 * Where the ad server is. The system property tad.server.url replaces the default address (runs
 * and tests point it at the stand-in ad server on 127.0.0.1).
 */
public class ServerManager {
    private static final String SERVER_URL = "https://adserver.example/index.php?r=ad-server/index";
    /** 0 for the live hosts; any other value selects the test hosts. */
    private static int appModle = 0;

    public static String getServerUrl() {
        return System.getProperty("tad.server.url", SERVER_URL);
    }

    public static int getAppModle() {
        return appModle;
    }
}

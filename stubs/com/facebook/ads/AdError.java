// Stand-in for Audience Network's load error (com.facebook.ads.AdError), with the codes PlatformUtil.getAdError maps.
package com.facebook.ads;

/**
 * Pairs an error code with a message, with constants for the failures a load can report.
 */
public class AdError {
    public static final AdError NETWORK_ERROR = new AdError(1000, "network error");
    public static final AdError NO_FILL = new AdError(1001, "no fill");
    public static final AdError LOAD_TOO_FREQUENTLY = new AdError(1002, "loaded too frequently");
    public static final AdError SERVER_ERROR = new AdError(2000, "server error");
    public static final AdError INTERNAL_ERROR = new AdError(2001, "internal error");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

/*
 * Immutable pair of code and message; the constants are single shared instances, and the public
 * constructor lets callers build errors with any other code.
 */
package com.zero.iad.core.bean;

/**
 * An ad error: a code and a message. The codes of the constants are the ones StormCode.formatCode
 * reads (5004 sensitive, 2000 server, -4 no fill, 1000 network, -2 time out, 2001 internal).
 */
public class TAdError {
    /**
     * Negative codes are local outcomes such as a bad request, no fill, no ad or a bad URL, while
     * codes in the thousands cover network, rate, server, internal and content failures.
     */
    public static final TAdError UNKNOWN_ERROR = new TAdError(-1, "Unknown error");
    public static final TAdError ERROR_CODE_INVALID_REQUEST = new TAdError(-3, "Invalid request");
    public static final TAdError NO_FILL = new TAdError(-4, "No fill");
    public static final TAdError NO_AD = new TAdError(-5, "No ad");
    public static final TAdError ADMEDIA_NO_FILL = new TAdError(-6, "Ads are switched off for this media");
    public static final TAdError INVALID_URL = new TAdError(-7, "Invalid url");
    public static final TAdError NETWORK_ERROR = new TAdError(1000, "Network error");
    public static final TAdError LOAD_TOO_FREQUENTLY = new TAdError(1002, "Load too frequently");
    public static final TAdError SERVER_ERROR = new TAdError(2000, "Server error");
    public static final TAdError INTERNAL_ERROR = new TAdError(2001, "Internal error");
    public static final TAdError SENSITIVE_ERROR = new TAdError(5004, "Ad contains a sensitive word");

    /**
     * Both fields are final, so a shared constant handed to many listeners can't be changed by any
     * one of them.
     */
    private final int errorCode;
    private final String errorMessage;

    public TAdError(int errorCode, String errorMessage) {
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

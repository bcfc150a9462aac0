/*
 * Filled in place by ResultBuilder in the same package. Success means only that no error was
 * recorded, so code and body can be read either way.
 */
package com.transsion.loader.result;

/**
 * The outcome of one request: the HTTP status (-1 when no answer came), the body, and the error
 * of a failed request (an IOException naming the status for a non-2xx answer).
 */
public class Result {
    final String source;
    /**
     * Stays -1 when the request failed before a status was read.
     */
    int code = -1;
    byte[] body = new byte[0];
    Throwable error;

    Result(String source) {
        this.source = source;
    }

    public int getCode() {
        return code;
    }

    public byte[] getBody() {
        return body;
    }

    public Throwable getError() {
        return error;
    }

    public boolean isSuccessful() {
        return error == null;
    }
}

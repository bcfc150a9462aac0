/*
 * Mutates a single Result and returns it from build, so build can be called more than once and
 * every call sees later changes.
 */
package com.transsion.loader.result;

import java.io.IOException;

public class ResultBuilder {

    private final Result result;

    public ResultBuilder(String source) {
        result = new Result(source);
    }

    /**
     * A status outside 2xx makes the result a failure.
     */
    public ResultBuilder code(int code) {
        result.code = code;
        // For example, 304 or 404 sets an IOException naming the status and source, while 204
        // leaves the error unset.
        if (code < 200 || code > 299) {
            result.error = new IOException("HTTP " + code + " from " + result.source);
        }
        return this;
    }

    public ResultBuilder body(byte[] body) {
        result.body = body;
        return this;
    }

    public ResultBuilder error(Throwable error) {
        result.error = error;
        return this;
    }

    public Result build() {
        return result;
    }
}

/*
 * Passes the Result's raw body bytes to onSuccess or onFailure, chosen by whether the Result
 * carries an error. The boolean constructor picks the loader thread or the main looper for that
 * call.
 */
package com.transsion.http.handler;

import com.transsion.loader.callback.Callback;
import com.transsion.loader.result.Result;

/**
 * A request's result as bytes: onSuccess for a 2xx answer, else onFailure with the status (-1
 * when no answer came), the body and the cause.
 */
public abstract class BinaryResponseHandler extends Callback {

    /**
     * true: called on the loader thread, false: on the main looper.
     */
    public BinaryResponseHandler(boolean onWorkerThread) {
        super(onWorkerThread);
    }

    public abstract void onSuccess(int statusCode, byte[] response);

    public abstract void onFailure(int statusCode, byte[] errResponse, Throwable error);

    @Override
    protected void onResult(Result result) {
        if (result.isSuccessful()) {
            // This is the Result's own array, not a copy; for a failure that got no answer it is
            // empty.
            onSuccess(result.getCode(), result.getBody());
        } else {
            onFailure(result.getCode(), result.getBody(), result.getError());
        }
    }
}

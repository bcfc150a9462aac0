/*
 * Turns the loader's Result into text by decoding the whole body as UTF-8, and chooses success or
 * failure by whether the Result carries an error. The constructors choose where deliver runs
 * onResult: the main looper, a given looper, or the loader thread.
 */
package com.transsion.http.callback;

import android.os.Looper;

import com.transsion.loader.callback.Callback;
import com.transsion.loader.result.Result;

import java.nio.charset.StandardCharsets;

/**
 * A request's result as text: onSuccess for a 2xx answer, else onFailure with the status (-1
 * when no answer came), the body and the cause. Called on the main looper by default.
 */
public abstract class SubscribeCallback extends Callback {

    public SubscribeCallback() {
        this(Looper.getMainLooper());
    }

    /**
     * true: called on the loader thread, false: on the main looper.
     */
    public SubscribeCallback(boolean onWorkerThread) {
        super(onWorkerThread);
    }

    public SubscribeCallback(Looper looper) {
        super(looper);
    }

    public abstract void onSuccess(int statusCode, String response);

    public abstract void onFailure(int statusCode, String response, Throwable error);

    @Override
    protected void onResult(Result result) {
        // The body is decoded even on failure, so an error page's text reaches onFailure; an empty
        // body gives an empty string.
        String text = new String(result.getBody(), StandardCharsets.UTF_8);
        if (result.isSuccessful()) {
            onSuccess(result.getCode(), text);
        } else {
            onFailure(result.getCode(), text, result.getError());
        }
    }
}

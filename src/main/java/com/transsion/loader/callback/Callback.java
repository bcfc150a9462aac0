/*
 * A null handler means deliver calls onResult directly on whatever thread called deliver.
 * Otherwise deliver posts onResult to the handler's looper, so the result arrives there later and
 * in posting order.
 */
package com.transsion.loader.callback;

import android.os.Handler;
import android.os.Looper;

import com.transsion.loader.result.Result;

/**
 * Receives a request's result on its looper, or on the loader thread when it has none.
 */
public abstract class Callback {

    private final Handler handler;

    /**
     * onWorkerThread: true delivers on the loader thread that ran the request (for callers that
     * parse the result and post it on themselves), false on the main looper.
     */
    protected Callback(boolean onWorkerThread) {
        this(onWorkerThread ? null : Looper.getMainLooper());
    }

    protected Callback(Looper looper) {
        // A null looper is the signal for delivery on the calling thread.
        handler = looper == null ? null : new Handler(looper);
    }

    public void deliver(final Result result) {
        if (handler == null) {
            onResult(result);
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                onResult(result);
            }
        });
    }

    protected abstract void onResult(Result result);
}

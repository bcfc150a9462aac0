/*
 * Hands each request to a shared cached thread pool, where a new Target fetches it and the
 * callback gets the result.
 */
package com.transsion.loader.dispatch;

import com.transsion.loader.Request2;
import com.transsion.loader.callback.Callback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each request on a loader thread and hands its result to the callback.
 */
public class DefaultDispatcher implements Dispatcher {

    /**
     * Idle threads are reused and new ones made without limit, so simultaneous requests run in
     * parallel.
     */
    private static final ExecutorService LOADER = Executors.newCachedThreadPool();

    @Override
    public void dispatch(final Request2 request, final Callback callback) {
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                callback.deliver(request.newTarget().fetch());
            }
        });
    }
}

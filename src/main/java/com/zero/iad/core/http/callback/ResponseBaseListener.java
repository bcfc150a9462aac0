package com.zero.iad.core.http.callback;

import android.os.Handler;
import android.os.Looper;

import com.zero.iad.core.bean.TAdError;
import com.zero.iad.core.http.request.RequestBase;

/**
 * Hears how a request ended. Subclasses turn a success into their own result; every failure form
 * ends in onRequestError, posted through handler (on the main looper unless another is given).
 */
public abstract class ResponseBaseListener {
    /**
     * Created once in the constructor, so the looper that error callbacks run on is fixed for the
     * listener's whole life.
     */
    protected Handler handler;

    protected ResponseBaseListener() {
        this(Looper.getMainLooper());
    }

    protected ResponseBaseListener(Looper looper) {
        handler = new Handler(looper);
    }

    protected abstract void onRequestError(TAdError error);

    /**
     * Both success hooks do nothing by default; a subclass overrides the one that matches whether
     * its request gives text or bytes.
     */
    public void onServerRequestSuccess(int statusCode, String response, RequestBase request) {
    }

    public void onServerRequestSuccess(int statusCode, byte[] response, RequestBase request) {
    }

    /**
     * An HTTP error status is the server's error; no status at all (no connection) a network error.
     */
    public void onServerRequestFailure(int statusCode, String response, Throwable error) {
        // For example, 503 or 404 gives SERVER_ERROR, while 0 or a redirect such as 302 gives
        // NETWORK_ERROR.
        onServerRequestFailure(statusCode >= 400 ? TAdError.SERVER_ERROR : TAdError.NETWORK_ERROR);
    }

    public void onServerRequestFailure(int statusCode, byte[] response, Throwable error) {
        // The byte body is dropped and the call goes to the string form, so both forms give the
        // same error for the same status.
        onServerRequestFailure(statusCode, (String) null, error);
    }

    public void onServerRequestFailure(final TAdError error) {
        // Posting means onRequestError always runs later on the handler's thread, never inside
        // this call, even when this is called from that same thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onRequestError(error);
            }
        });
    }
}

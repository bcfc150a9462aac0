/*
 * Sends a request off and delivers its result to the callback.
 */
package com.transsion.loader.dispatch;

import com.transsion.loader.Request2;
import com.transsion.loader.callback.Callback;

public interface Dispatcher {
    void dispatch(Request2 request, Callback callback);
}

/*
 * Decodes a server response into the type argument a subclass supplies and hands it to
 * onRequestSuccess through the inherited handler. Byte bodies become a UTF-8 string with any
 * leading byte order mark removed, and both overloads then meet in parseResponse. The type is read
 * from the runtime class's immediate generic superclass, so an anonymous new
 * TypedResponseListener<MediaConfig>() {...} supplies it, while a raw subclass ends in a server
 * error.
 */
package com.zero.iad.core.http.callback;

import com.transsion.json.TopicEncoder;
import com.zero.iad.core.bean.TAdError;
import com.zero.iad.core.http.request.RequestBase;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypedResponseListener<E> extends ResponseBaseListener {
    protected abstract void onRequestSuccess(int i, E e, RequestBase requestBase);

    protected TypedResponseListener() {
    }

    @Override
    public void onServerRequestSuccess(int statusCode, String rsp, RequestBase base) {
        parseResponse(statusCode, rsp, base);
    }

    @Override
    public void onServerRequestSuccess(int statusCode, byte[] rsp, RequestBase base) {
        String jsonResp = null;
        try {
            // If the charset is rejected, jsonResp stays null and parsing still runs on null.
            jsonResp = getResponseString(rsp, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        parseResponse(statusCode, jsonResp, base);
    }

    // Converts the response to the listener's type argument: String is passed through, other classes are decoded
    public void parseResponse(final int statusCode, final String rsp, final RequestBase base) {
        try {
            boolean needParse = true;
            Type superClass = getClass().getGenericSuperclass();
            if (superClass instanceof ParameterizedType) {
                Type type = ((ParameterizedType) superClass).getActualTypeArguments()[0];
                Object resp = rsp;
                // The type is matched by its toString text; a type argument that is not a plain
                // class, such as List<String>, delivers null to the callback.
                if ("class java.lang.String".equals(type.toString())) {
                    needParse = false;
                } else if (type instanceof Class) {
                    needParse = true;
                } else {
                    needParse = false;
                    resp = null;
                }
                if (needParse) {
                    resp = TopicEncoder.decode(rsp, (Class) type);
                }
                final Object finalResp = resp;
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        TypedResponseListener.this.onRequestSuccess(statusCode, (E) finalResp, base);
                    }
                });
                return;
            }
            throw new RuntimeException("Missing type parameter.");
        } catch (Exception e) {
            e.printStackTrace();
            // Decode errors and a missing type parameter both end here as SERVER_ERROR, and
            // nothing is posted to the handler.
            onServerRequestFailure(TAdError.SERVER_ERROR);
        }
    }

    // Strips a leading byte order mark
    private String getResponseString(byte[] stringBytes, String charset) throws UnsupportedEncodingException {
        String toReturn = stringBytes == null ? null : new String(stringBytes, charset);
        return (toReturn == null || !toReturn.startsWith("\ufeff")) ? toReturn : toReturn.substring(1);
    }
}

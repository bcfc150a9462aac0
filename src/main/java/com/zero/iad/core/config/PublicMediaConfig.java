/*
 * Only the nested interface matters: a failure receives the status, the body and the Throwable,
 * while a success receives the status and the body.
 */
package com.zero.iad.core.config;

/**
 * Holder of the callback a PublicMediaConfigRequest answers to.
 */
public class PublicMediaConfig {
    public interface PublicMediaConfigCallback {
        void onSuccess(int statusCode, String response);

        void onFailure(int statusCode, String response, Throwable error);
    }
}

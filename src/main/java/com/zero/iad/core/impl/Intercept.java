/*
 * A single method, so it can be given as a lambda or an anonymous class.
 */
package com.zero.iad.core.impl;

/**
 * Takes over a "predownload-" landing URL: it receives the URL without that prefix.
 */
public interface Intercept {
    void onclickIntercept(String url);
}

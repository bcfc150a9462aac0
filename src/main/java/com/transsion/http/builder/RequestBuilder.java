/*
 * Each setter writes straight into one shared Options object and returns this, so calls chain in
 * any order. A later call to the same setter overwrites the earlier value. build hands the builder
 * itself to Request2 as its RequestSource.
 */
package com.transsion.http.builder;

import com.transsion.loader.Request2;
import com.transsion.loader.request.Options;
import com.transsion.loader.request.RequestSource;

import javax.net.ssl.SSLSocketFactory;

/**
 * Collects a request's options; build() makes the Request2 that runs it. With content set the
 * request is a POST of that content, else a GET.
 */
public class RequestBuilder implements RequestSource {

    /**
     * Protected so that subclasses such as DiskCache can set fields that have no setter here, like
     * cacheDir.
     */
    protected final Options options = new Options();

    @Override
    public Options getOptions() {
        return options;
    }

    public RequestBuilder debug(boolean debug) {
        options.debug = debug;
        return this;
    }

    public RequestBuilder url(String url) {
        options.url = url;
        return this;
    }

    public RequestBuilder content(String content) {
        options.content = content;
        return this;
    }

    /**
     * Used for https URLs only.
     */
    public RequestBuilder sslSocketFactory(SSLSocketFactory factory) {
        options.sslSocketFactory = factory;
        return this;
    }

    public RequestBuilder connectTimeout(int millis) {
        options.connectTimeout = millis;
        return this;
    }

    public RequestBuilder readTimeout(int millis) {
        options.readTimeout = millis;
        return this;
    }

    /**
     * Headers keep the order they were added in; adding a name again replaces its value and keeps
     * its first position.
     */
    public RequestBuilder addHeader(String name, String value) {
        options.headers.put(name, value);
        return this;
    }

    public Request2 build() {
        return new Request2(this);
    }
}

/*
 * Plain mutable fields shared between a builder and the Target that runs the request. Timeouts are
 * in milliseconds and start at 15 seconds each.
 */
package com.transsion.loader.request;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

/**
 * The settings of one HTTP request, filled in by the builders. A request with content is a POST
 * of that content, else a GET. With a cache folder, a URL's body is kept there and served again.
 */
public class Options {
    public String url;
    public String content;
    /**
     * Final, so builders add into this one map rather than replacing it, and the order of adding
     * is kept.
     */
    public final Map<String, String> headers = new LinkedHashMap<>();
    public int connectTimeout = 15000;
    public int readTimeout = 15000;
    public SSLSocketFactory sslSocketFactory;
    public boolean debug;
    public File cacheDir;

    /**
     * The URL, null until one is set.
     */
    public String getSource() {
        return url;
    }
}

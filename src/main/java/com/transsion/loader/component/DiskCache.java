/*
 * Adds set-prefixed setters that return DiskCache over the inherited ones, plus the cache switch
 * that fills or clears Options.cacheDir. Target then reads and writes files named by a hash of the
 * URL inside that folder.
 */
package com.transsion.loader.component;

import android.content.Context;

import com.transsion.http.builder.RequestBuilder;

import java.io.File;

/**
 * A request builder for downloads; with setUseCache(true) a URL's body is kept in the app's
 * cache folder (loader/) and served from there on later requests.
 */
public class DiskCache extends RequestBuilder {

    private final File cacheDir;

    public DiskCache(Context context) {
        // The folder is only named here; Target creates it on the first successful download.
        cacheDir = new File(context.getCacheDir(), "loader");
    }

    public DiskCache setDebug(boolean debug) {
        debug(debug);
        return this;
    }

    public DiskCache setUseCache(boolean useCache) {
        options.cacheDir = useCache ? cacheDir : null;
        return this;
    }

    public DiskCache setConnectTimeout(int millis) {
        connectTimeout(millis);
        return this;
    }

    public DiskCache setReadTimeout(int millis) {
        readTimeout(millis);
        return this;
    }

    public DiskCache setUrl(String url) {
        url(url);
        return this;
    }
}

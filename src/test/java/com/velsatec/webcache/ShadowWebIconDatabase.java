/*
 * Replaces WebIconDatabase.getInstance() under Robolectric with an anonymous database whose
 * methods all return at once, so code that opens, closes, requests, retains or releases page icons
 * runs without a web engine.
 */
package com.velsatec.webcache;

import android.content.ContentResolver;
import android.webkit.WebIconDatabase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host support (robolectric.properties): Robolectric has no web engine behind
 * WebIconDatabase.getInstance(), whose WebViewFactory throws. This icon database keeps no icons.
 */
@Implements(WebIconDatabase.class)
public class ShadowWebIconDatabase {

    /**
     * Each call builds a new instance, and none of them stores anything, so callers holding
     * different instances see no difference.
     */
    @Implementation
    protected static WebIconDatabase getInstance() {
        return new WebIconDatabase() {
            public void open(String path) {
            }

            public void close() {
            }

            public void removeAllIcons() {
            }

            public void requestIconForPageUrl(String url, IconListener listener) {
            }

            public void bulkRequestIconForPageUrl(ContentResolver resolver, String where, IconListener listener) {
            }

            public void retainIconForPageUrl(String url) {
            }

            public void releaseIconForPageUrl(String url) {
            }
        };
    }
}

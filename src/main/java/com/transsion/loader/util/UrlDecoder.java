/*
 * A thin static wrapper over Uri.decode with no handling of its own.
 */
package com.transsion.loader.util;

import android.net.Uri;

public class UrlDecoder {

    /**
     * Undoes Uri.encode: %XX escapes become their UTF-8 characters; '+' stays as it is.
     */
    public static String decode(String url) {
        return Uri.decode(url);
    }
}

/*
 * Maps a URL to a file name: its SHA-256 hash followed by ".0".
 */
package com.velsatec.webcache;

import com.transsion.core.util.HashUtil;

public class CacheKeyGenerator {
    public String toCacheKey(String url) {
        return HashUtil.hash(url, "SHA-256") + ".0";
    }
}

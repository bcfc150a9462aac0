/*
 * Holds a URL in Uri-encoded form, decoding it back whenever it is compared or read, and encoding
 * its text lazily to UTF-8 bytes for digests.
 */
package com.transsion.loader;

import android.net.Uri;
import android.text.TextUtils;

import com.transsion.loader.util.UrlDecoder;

import java.security.MessageDigest;

/**
 * Cache key compared and hashed by its decoded URL, and digested from its encoded form.
 */
public class StringCacheKey implements CacheKey {

  private final String encodedUrl;
  private volatile byte[] bytes;

  public StringCacheKey(String url) {
    if (TextUtils.isEmpty(url)) {
      throw new NullPointerException("url must be can not null or empty");
    }
    // Characters in the allow list are kept as they are, so a URL that already has '%' escapes
    // keeps them instead of having them encoded a second time.
    this.encodedUrl = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
  }

  public String getUrl() {
    return decodeUrl();
  }

  @Override
  public void updateDigest(MessageDigest messageDigest) {
    messageDigest.update(getBytes());
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof StringCacheKey) {
      StringCacheKey other = (StringCacheKey) o;
      return getUrl().equals(other.getUrl());
    }
    return false;
  }

  public String decodeUrl() {
    return UrlDecoder.decode(encodedUrl);
  }

  /**
   * Cached after the first call; concurrent first calls may each encode, but they produce equal
   * arrays.
   */
  private byte[] getBytes() {
    if (bytes == null) {
      bytes = encodedUrl.getBytes(CacheKey.charset);
    }
    return bytes;
  }

  @Override
  public int hashCode() {
    // Equal keys share a decoded URL, so they also get equal hashes, which keeps this consistent
    // with equals.
    return getUrl().hashCode() * 31;
  }
}

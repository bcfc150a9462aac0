/*
 * Holds a URL in Uri-encoded form and exposes it as text, as a lazily parsed java.net.URL, and as
 * UTF-8 bytes for digests.
 */
package com.transsion.loader;

import android.net.Uri;
import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;

public class UrlCacheKey implements CacheKey {

  private final String encodedUrl;
  private volatile byte[] bytes;
  private URL url;

  public UrlCacheKey(String url) {
    if (TextUtils.isEmpty(url)) {
      throw new NullPointerException("url must be can not null or empty");
    }
    this.encodedUrl = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
  }

  public URL toUrl() throws MalformedURLException {
    return getUrl();
  }

  /**
   * Parses on first use and caches the result; a malformed URL throws on every call, since nothing
   * is stored when parsing fails.
   */
  private URL getUrl() throws MalformedURLException {
    if (url == null) {
      url = new URL(encodedUrl);
    }
    return url;
  }

  public String toString() {
    return encodedUrl;
  }

  @Override
  public void updateDigest(MessageDigest messageDigest) {
    messageDigest.update(getBytes());
  }

  private byte[] getBytes() {
    if (bytes == null) {
      bytes = encodedUrl.getBytes(CacheKey.charset);
    }
    return bytes;
  }
}

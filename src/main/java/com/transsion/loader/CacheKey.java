/*
 * Keys feed their identity into a MessageDigest, with UTF-8 as the shared encoding.
 */
package com.transsion.loader;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface CacheKey {
  void updateDigest(MessageDigest messageDigest);
  Charset  charset = Charset.forName("UTF-8");
}

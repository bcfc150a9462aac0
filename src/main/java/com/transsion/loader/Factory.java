/*
 * Static creation points for the loader's fetcher, decoder, memory cache and disk cache; each call
 * returns a new instance, and only the disk cache needs an Android Context.
 */
package com.transsion.loader;

import android.content.Context;

import com.transsion.loader.component.DiskCache;
import com.transsion.loader.component.Decoder;
import com.transsion.loader.component.Fetcher;
import com.transsion.loader.component.MemoryCache;

public class Factory {

  public static Fetcher newFetcher() {
    return new Fetcher();
  }

  public static Decoder newDecoder() {
    return new Decoder();
  }


  public static MemoryCache newMemoryCache() {
    return new MemoryCache();
  }

  public static DiskCache newDiskCache(Context context) {
    return new DiskCache(context);
  }
}

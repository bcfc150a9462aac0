/*
 * Returns the application context's external cache directory, which Android may report as null.
 */
package com.zero.iad.core.utils;

import com.transsion.core.AppContext;

import java.io.File;

public class ExternalCacheUtil {

    public static File getExternalCacheDir2() {
        File cacheDir = AppContext.getContext().getExternalCacheDir();
        return cacheDir;
    }
}

/*
 * Builds paths under the app's files and cache folders and does plain file work on them: a dated
 * sub-folder path under collect, the path of Glide's cache folder, copying one file, and deleting
 * a file or a whole folder tree. Paths travel as strings, each method makes its own File objects,
 * and nothing is kept between calls.
 */
package com.velsatec.webcache.utils;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.transsion.core.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The collect folder (one sub-folder per day, named by its date), Glide's disk cache folder and
 * the file operations on them.
 */
public class FileUtils {

    public static String getCollectDirPath() {
        return new File(AppContext.getContext().getFilesDir(), "collect").getPath();
    }

    public static String getDateDir(Date date) {
        // Locale.US keeps the folder name in ASCII digits whatever the device locale, so a folder
        // written under one locale is found under another.
        return getCollectDirPath() + File.separator + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /**
     * Glide's default disk cache folder, where a URL's source is stored as sha256-hex(url) + ".0".
     */
    public static String getCacheDirPath() {
        return new File(AppContext.getContext().getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR).getPath();
    }

    /**
     * Copies a file, creating the target's folders; false when the source is missing or the copy fails.
     */
    public static boolean copyFile(String fromPath, String toPath) {
        File from = new File(fromPath);
        File to = new File(toPath);
        // The target's parent must exist or be created; mkdirs is tried only when it is missing,
        // and if that fails the method gives false before any stream is opened.
        if (!from.isFile() || (!to.getParentFile().isDirectory() && !to.getParentFile().mkdirs())) {
            return false;
        }
        // Opening the output creates or truncates the target; try-with-resources closes both
        // streams even when a read or write throws.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the source, which ends the loop.
            for (int count; (count = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean deletePath(String path) {
        // File.delete removes only a file or an empty folder, and gives false when nothing is at
        // the path.
        return new File(path).delete();
    }

    /**
     * Deletes a folder with everything in it.
     */
    public static boolean deleteDirectory(String path) {
        File[] children = new File(path).listFiles();
        // listFiles gives null for a missing or unreadable folder; that skips the loop and leaves
        // only the final delete.
        for (int i = 0; children != null && i < children.length; i++) {
            if (children[i].isDirectory()) {
                deleteDirectory(children[i].getPath());
            } else {
                children[i].delete();
            }
        }
        // The result says only whether the folder itself went; a child that could not be deleted
        // leaves it non-empty, and this gives false.
        return new File(path).delete();
    }
}

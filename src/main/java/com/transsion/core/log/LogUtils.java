/*
 * Writes debug lines to logcat and optionally to a file, under three static settings that every
 * caller shares. Builder's setters write those statics directly, so any Builder instance changes
 * logging for the whole process.
 */
package com.transsion.core.log;

import android.util.Log;

import com.transsion.core.AppContext;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Debug log of the app. Each Builder setter takes effect at once; there is no build step.
 */
public class LogUtils {

    private static boolean logSwitch = true;
    private static boolean fileSwitch = false;
    private static String tag = "LogUtils";

    /**
     * With the file switch on, each line is also appended to files/log/&lt;tag&gt;.log.
     */
    public static void log(String msg) {
        if (!logSwitch) {
            return;
        }
        Log.d(tag, msg);
        // The file step is skipped while AppContext has no context. It runs on the calling thread,
        // and each line is prefixed with the epoch milliseconds.
        if (fileSwitch && AppContext.getContext() != null) {
            File dir = new File(AppContext.getContext().getFilesDir(), "log");
            dir.mkdirs();
            try (FileWriter writer = new FileWriter(new File(dir, tag + ".log"), true)) {
                writer.write(System.currentTimeMillis() + " " + msg + "\n");
            } catch (IOException e) {
                // A failed write is only reported to logcat; the message was already logged above.
                Log.w(tag, "log file not written", e);
            }
        }
    }

    public static class Builder {

        public Builder setLogSwitch(boolean on) {
            logSwitch = on;
            return this;
        }

        public Builder setFileSwitch(boolean on) {
            fileSwitch = on;
            return this;
        }

        public Builder setTag(String logTag) {
            tag = logTag;
            return this;
        }
    }
}

/*
 * Builder collects the global tag and the switches, and create() copies them into an immutable
 * logger, so changing a Builder afterwards leaves loggers already made untouched. The five level
 * methods all go through print, which builds one text block and sends it with Log.println at the
 * chosen priority.
 */
package com.transsion.core.log;

import android.util.Log;

/**
 * A logger made by its Builder: every line goes out under the global tag, prefixed by the call's
 * tag, and with the border switch on it is framed by two rules.
 */
public class ObjectLogUtils {

    private static final String BORDER = "────────────────────────────────";

    private final String globalTag;
    private final boolean logSwitch;
    private final boolean borderSwitch;

    private ObjectLogUtils(Builder builder) {
        globalTag = builder.globalTag;
        logSwitch = builder.logSwitch;
        borderSwitch = builder.borderSwitch;
    }

    public void error(String tag, String msg, Throwable tr) {
        print(Log.ERROR, tag, msg, tr);
    }

    public void warn(String tag, String msg, Throwable tr) {
        print(Log.WARN, tag, msg, tr);
    }

    public void info(String tag, String msg, Throwable tr) {
        print(Log.INFO, tag, msg, tr);
    }

    public void debug(String tag, String msg, Throwable tr) {
        print(Log.DEBUG, tag, msg, tr);
    }

    public void verbose(String tag, String msg, Throwable tr) {
        print(Log.VERBOSE, tag, msg, tr);
    }

    private void print(int priority, String tag, String msg, Throwable tr) {
        if (!logSwitch) {
            return;
        }
        // For tag "Ad", msg "loaded" and no throwable, the text is "[Ad] loaded"; a throwable
        // appends a newline and its stack trace.
        String text = "[" + tag + "] " + msg + (tr == null ? "" : "\n" + Log.getStackTraceString(tr));
        if (borderSwitch) {
            // The rules go on their own lines before and after the whole block, stack trace
            // included.
            text = BORDER + "\n" + text + "\n" + BORDER;
        }
        Log.println(priority, globalTag, text);
    }

    public static class Builder {
        /**
         * These defaults apply when a setter is not called: tag "ObjectLogUtils", logging on,
         * borders off.
         */
        private String globalTag = "ObjectLogUtils";
        private boolean logSwitch = true;
        private boolean borderSwitch = false;

        public Builder setGlobalTag(String tag) {
            globalTag = tag;
            return this;
        }

        public Builder setLogSwitch(boolean on) {
            logSwitch = on;
            return this;
        }

        public Builder setBorderSwitch(boolean on) {
            borderSwitch = on;
            return this;
        }

        public ObjectLogUtils create() {
            return new ObjectLogUtils(this);
        }
    }
}

/*
 * Routes SDK log calls through one lazily created ObjectLogUtils instance. Each call must pass a
 * level threshold and the TAdManager debug switch. It then gets its tag prefixed with "ADSDK__"
 * and goes to the logger method that matches its Android Log level.
 */
package com.zero.iad.core.utils;

import android.util.Log;

import com.transsion.core.AppContext;
import com.transsion.core.log.ObjectLogUtils;
import com.zero.iad.core.config.TAdManager;

public class AdLogger {
    private static AdLogger instance = null;
    private final ObjectLogUtils logger;
    private final String sdkTag = "ADSDK";
    /**
     * Log.VERBOSE is the lowest Android level, so with this threshold every standard level passes
     * shouldLog.
     */
    private int mLoggingLevel = 2;// VERBOSE

    private AdLogger() {
        logger = new ObjectLogUtils.Builder()
                .setGlobalTag("ObjectLogUtils")
                .setLogSwitch(true)
                .setBorderSwitch(true)
                .create();
    }

    /**
     * The first call builds the single shared logger, and every later call returns that same
     * instance.
     */
    public synchronized static AdLogger getInstance() {
        if (instance == null) {
            synchronized (AdLogger.class) {
                if (instance == null) {
                    instance = new AdLogger();
                }
            }
        }
        return instance;
    }

    private boolean shouldLog(int logLevel) {
        return logLevel >= mLoggingLevel;
    }

    public void log(int logLevel, String tag, String msg) {
        logWithThrowable(logLevel, tag, msg, null);
    }

    public void logWithThrowable(int logLevel, String tag, String msg, Throwable tr) {
        // Both gates must pass, so with debug off nothing is written at any level; for example,
        // tag "Foo" is written as "ADSDK__Foo".
        if (shouldLog(logLevel) && TAdManager.isDebug()) {
            String fullTag = sdkTag + "__" + tag;
            switch (logLevel) {
                case Log.ERROR:
                    logger.error(fullTag, msg, tr);
                    break;
                case Log.WARN:
                    logger.warn(fullTag, msg, tr);
                    break;
                case Log.INFO:
                    logger.info(fullTag, msg, tr);
                    break;
                case Log.DEBUG:
                    logger.debug(fullTag, msg, tr);
                    break;
                case Log.VERBOSE:
                    logger.verbose(fullTag, msg, tr);
                    break;
                // A level outside the five cases, such as Log.ASSERT, passes shouldLog but is
                // dropped here.
                default:
                    break;
            }
        }
    }

    public void debug(String tag, String msg) {
        // Writes at VERBOSE level, not DEBUG, despite the method's name.
        log(Log.VERBOSE, tag, msg);
    }

    public void logRes(String tag, int resId) {
        // The resource id is resolved through the application context, so an unknown id throws
        // from getString before anything is logged.
        log(Log.VERBOSE, tag, AppContext.getContext().getString(resId));
    }

    public void error(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }
}

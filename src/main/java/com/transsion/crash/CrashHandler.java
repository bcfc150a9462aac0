/*
 * Installs itself once as the process-wide default uncaught-exception handler and forms a chain.
 * The trace is saved first, then the listener runs, then the earlier handler gets the same
 * exception. init must run before a crash, since context and previous are unset until then.
 */
package com.transsion.crash;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The default uncaught-exception handler: it stores the crash with CrashLogStore.logCrash, tells
 * the listener, then hands the exception on to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public interface CrashListener {
        void onCrash();
    }

    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context context;
    private CrashListener crashListener;
    private Thread.UncaughtExceptionHandler previous;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Guards against a second init making this handler its own predecessor, which would
        // recurse on every crash.
        if (current != this) {
            previous = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    public void setCrashListener(CrashListener listener) {
        crashListener = listener;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        // The full stack trace, causes included, is rendered to one string before it is stored.
        StringWriter trace = new StringWriter();
        error.printStackTrace(new PrintWriter(trace));
        CrashLogStore.logCrash(context, trace.toString());
        if (crashListener != null) {
            crashListener.onCrash();
        }
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}

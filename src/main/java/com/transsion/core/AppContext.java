/*
 * Keeps the application context from init for later static callers; getContext returns null until
 * init has run.
 */
package com.transsion.core;

import android.content.Context;

/**
 * Holds the application context for the libraries that are called without one.
 */
public class AppContext {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}

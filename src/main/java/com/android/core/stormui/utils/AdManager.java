package com.android.core.stormui.utils;

import com.android.core.stormui.impl.AdDialogCallback;

/**
 * Holds the callback of the splash ad that AdShowController starts WelcomeActivity for.
 */
public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    private AdDialogCallback callback;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public AdDialogCallback getCallback() {
        return callback;
    }

    public void setCallback(AdDialogCallback callback) {
        this.callback = callback;
    }
}

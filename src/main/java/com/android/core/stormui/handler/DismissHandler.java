package com.android.core.stormui.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.core.stormui.native_ad.dialog.BaseAdDialog;

import java.lang.ref.WeakReference;

/**
 * Dismisses its window on message 1001 (the downward windows' auto-hide), unless the window is
 * gone already.
 */
public class DismissHandler extends Handler {

    private final WeakReference<BaseAdDialog> dialog;

    public DismissHandler(BaseAdDialog dialog) {
        super(Looper.getMainLooper());
        this.dialog = new WeakReference<>(dialog);
    }

    @Override
    public void handleMessage(Message msg) {
        BaseAdDialog target = dialog.get();
        if (msg.what == 1001 && target != null) {
            target.dismiss();
        }
    }
}

package com.transsion.core.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.transsion.core.AppContext;

/**
 * Short toasts with the app context, shown on the main thread whatever thread calls.
 */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(final String text) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showToastRes(int resId) {
        showToast(AppContext.getContext().getString(resId));
    }
}

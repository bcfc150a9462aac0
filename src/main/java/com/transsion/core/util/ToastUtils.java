/*
 * Posts each toast to a Handler on the main looper, so a caller on any thread gets it shown there;
 * showToastRes resolves the string on the calling thread first.
 */
package com.transsion.core.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.transsion.core.AppContext;

/**
 * Short toasts with the app context, shown on the main thread whatever thread calls.
 */
public class ToastUtils {

    public static void showToast(final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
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

/*
 * Checks that ToastUtils.showToastRes called on a worker thread still produces the toast. Its text
 * becomes visible once the main looper is idled, so the toast is made on the main thread.
 */
package com.transsion.core.util;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.nutsbuzz.picture.R;
import com.transsion.core.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsThreadTest {

    @Test
    public void toastFromABackgroundThreadShowsOnTheMainThread() throws InterruptedException {
        AppContext.init(RuntimeEnvironment.getApplication());
        Thread worker = new Thread(() -> ToastUtils.showToastRes(R.string.app_name));
        worker.start();
        // join() makes sure the worker has returned before the looper is idled, so any message it
        // posted is already queued.
        worker.join();
        // The main looper is paused, so a toast posted to it exists only after this idle.
        shadowOf(getMainLooper()).idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
    }
}

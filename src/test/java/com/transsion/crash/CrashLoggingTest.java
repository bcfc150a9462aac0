/*
 * Checks that CrashInitializer.init catches an uncaught exception on another thread. The callback
 * must be told once and the error passed on to the default handler that was installed before init.
 * A crash entry must also be stored under "crashlog" as a JSON array of strings, with the message,
 * a 14-digit time and the version 1.0.
 */
package com.transsion.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CrashLoggingTest {

    @Test
    public void uncaughtExceptionIsStoredAndHandedOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final AtomicReference<Throwable> handedOn = new AtomicReference<>();
        // Saved so the finally block can put back whatever handler the JVM had, keeping this
        // test's handlers out of later tests.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Installed before init, so this recorder is the default handler in place when
        // CrashInitializer starts; handedOn shows whether the crash reaches it.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> handedOn.set(error));
        final AtomicInteger told = new AtomicInteger();
        try {
            // Each call of the callback bumps told; exactly one call is expected for one crash.
            CrashInitializer.init(app, told::incrementAndGet);
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("disk full");
            });
            worker.start();
            // join() returns only after the worker's uncaught exception has gone through the
            // handlers, so the counters are final here.
            worker.join();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }

        assertEquals(1, told.get());
        assertTrue(handedOn.get() instanceof IllegalStateException);
        // The "" default would make the JSONArray constructor throw, so a missing log fails here.
        JSONArray log = new JSONArray(PrefsStore.getString(app, "crashlog", ""));
        assertEquals(1, log.length());
        String entry = log.getString(0);
        assertTrue(entry, entry.contains("CRASHMSG\u001cjava.lang.IllegalStateException: disk full"));
        // (?s) lets .* cross line breaks, so the match still works when the entry holds a
        // multi-line stack trace.
        assertTrue(entry, entry.matches("(?s).*CRASHTIME\u001c\\d{14}\u001f.*"));
        assertTrue(entry, entry.contains("CVER\u001c1.0\u001f"));
    }
}

/*
 * Polls a condition about every 20 ms for up to 15 seconds, draining the paused Robolectric main
 * looper on each round so that callbacks which background threads post to the main thread get to
 * run.
 */
package com.zero.iad.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Waits, with a bound, for work on background threads, running the paused main looper meanwhile.
 */
public class Await {
    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            // Fails the test with "timed out" instead of letting it hang once the 15 seconds have
            // passed.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last drain runs any callbacks posted just as the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Polls a condition from the test thread while keeping the main looper running, for casting code
 * that reports back from other threads.
 */
package com.torletec.zhuozan.dadaabcstudent.projectionsrceen;

import android.os.Looper;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Waits for the casting code's threads while running the main looper's posted work. */
final class CastTestSupport {
    private CastTestSupport() {
    }

    /**
     * Each round idles the main looper, then checks the condition, treating null as false. Rounds
     * are 50 ms apart, and once timeoutMs has passed the test fails naming what it waited for.
     */
    static void waitFor(String what, long timeoutMs, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }
}

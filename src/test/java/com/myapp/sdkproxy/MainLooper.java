package com.myapp.sdkproxy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until work handed to it from other threads has done what the test waits for. */
public class MainLooper {
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds with a 10 ms sleep, about 10 seconds, before the test fails.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The sleep gives the other threads time to post their work.
            Thread.sleep(10);
        }
        fail("main looper never got there");
    }
}

package com.selravik.photo.frame.collage.frame;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

/** Test helpers: the content server stand-in and waiting on the main looper. */
public class TestUtil {

    public static void startContentServer() throws Exception {
        ContentServer.startFor(BuildConfig.SERVER_ENDPOINT);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}

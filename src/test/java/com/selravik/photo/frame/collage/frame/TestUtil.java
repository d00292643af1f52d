package com.selravik.photo.frame.collage.frame;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import contentserver.ContentServer;

/** Test helpers: the content server stand-in and waiting on the main looper. */
public class TestUtil {

    public static void startContentServer() throws Exception {
        ContentServer.startFor(BuildConfig.SERVER_ENDPOINT);
    }

    /** Runs the main looper until the reference is set, for at most ten seconds. */
    public static void idleUntil(AtomicReference<?> reference) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (reference.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        if (reference.get() == null) {
            throw new AssertionError("timed out");
        }
    }
}

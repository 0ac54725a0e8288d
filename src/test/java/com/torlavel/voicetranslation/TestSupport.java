package com.torlavel.voicetranslation;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import translation.TranslationServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the local translation stand-in, and waiting for background work. */
public final class TestSupport {
    /**
     * Static, so the server outlives single tests and starts only once per JVM.
     */
    private static TranslationServer server;

    private TestSupport() {
    }

    /** Starts the translation stand-in once and points the app's translate URL setting at it. */
    public static synchronized void startTranslationServer() {
        if (server == null) {
            server = TranslationServer.start(0);
        }
        // Set on every call, even when the server already runs, so each test sees the URL.
        System.setProperty("translate.url", server.url());
    }

    /** Runs the main looper until the condition holds (background tasks post back to it). */
    public static void idleUntil(BooleanSupplier condition) {
        // 10_000_000_000 ns is a 10 second limit.
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("condition not reached");
            }
            try {
                // Gives background threads time to post back. idle() on its own runs only tasks
                // already queued.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

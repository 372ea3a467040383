/*
 * Helpers that every screen test calls in the same order. startServer serves the sample folder and
 * writes its address into the system property that ApiClient reads. openList then goes in through
 * the launcher's real Start card. idleUntil pumps the main looper, because the HTTP answers and
 * download results come from worker threads. The property stays set in the JVM until the next test
 * overwrites it.
 */
package com.android.anniversaryvideostatus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.anniversaryvideostatus.Rest.ApiClient;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import videoserver.VideoServer;

/** What the screen tests share: the stand-in video server and the way in from the launcher. */
class Fixture {
    static final File SAMPLES = new File("stubs/server/videos");

    static VideoServer startServer() throws IOException {
        VideoServer server = new VideoServer(0, SAMPLES);
        // This must be set before any screen asks ApiClient for a client, because the property is
        // read only when a client is built.
        System.setProperty(ApiClient.BASE_URL_SETTING, server.baseUrl());
        return server;
    }

    /** Runs the main looper until done holds: answers come back from other threads. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The limit is ten seconds in all; the assert then fails the test instead of letting it
        // loop forever.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Idling runs callbacks already posted to the main thread, such as Retrofit's or the
            // download's. The short sleep gives the worker thread time before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The video list screen as the launcher's Start opens it. */
    static VideoListActivity openList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking the real card means the test follows the very intent MainActivity builds, not a
        // hand-made one.
        main.tvStart.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // setup takes the list screen through create, start and resume, so it is live when this
        // returns.
        return Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
    }
}

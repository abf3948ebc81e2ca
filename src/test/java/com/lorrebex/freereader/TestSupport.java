package com.lorrebex.freereader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import bookserver.BookServer;

import com.lorrebex.freereader.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Starts the book-server stand-in once per JVM and points the app's server setting at it. */
public final class TestSupport {
    private static BookServer server;

    private TestSupport() {
    }

    public static synchronized BookServer server() {
        if (server == null) {
            try {
                server = BookServer.start("stubs/catalogue.json", 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        SharedPreferencesUtil.getInstance().putString(ReaderApplication.SERVER_URL, server.url());
        return server;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

package com.lorrebex.freereader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import bookserver.BookServer;

import com.lorrebex.freereader.service.DownloadBookService;
import com.lorrebex.freereader.utils.SharedPreferencesUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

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

    /** Runs the download service, with the queues already posted, until the condition holds, then stops it. */
    public static void runDownloads(BooleanSupplier condition) {
        ServiceController<DownloadBookService> service = Robolectric.buildService(DownloadBookService.class).create();
        try {
            idleUntil(condition);
        } finally {
            service.destroy();
        }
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

package com.smart.scan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import com.smart.scan.library.util.Prefs;
import com.smart.scan.os.AppConfig;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import appserver.AppServer;

/**
 * Starts the app-server replacement (stubs/appserver) on a free loopback port and points the
 * app's server setting at it.
 */
public class TestServer {

    public static AppServer start() throws IOException {
        AppServer server = AppServer.start(0);
        Prefs.putString(AppConfig.STORE, AppConfig.KEY_SERVER_URL, server.getUrl());
        return server;
    }

    /** FileProvider keeps the first files folder it sees, and each test has its own. */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Runs the main looper, where the server's answers arrive, until the condition holds (at most
     * ten seconds).
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

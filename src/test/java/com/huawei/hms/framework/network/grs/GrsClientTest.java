/*
 * Checks how the routing client chooses a service URL in three cases: from its local config when
 * no routing server is set, from a routing server whose URL is stored in the settings preferences,
 * and from its cache once that server has stopped. setUp clears both named preference stores, so
 * no cached answer carries over from an earlier test. tearDown stops any server a test started.
 * The last test rewrites a cached answer and its stored time, then polls that time until a
 * background refresh overwrites it. The marked URL surviving that refresh shows the cached
 * services were kept.
 */
package com.huawei.hms.framework.network.grs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import grs.cache.PackagePrefs;

import android.content.Context;

import com.huawei.hms.framework.common.ContextHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import grsserver.GrsServer;

@RunWith(RobolectricTestRunner.class)
public class GrsClientTest {

    private static final String SERVICE = "com.huawei.cloud.mlkitservice";

    private Context context;

    private GrsServer server;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // ContextHolder receives the same application context that each client is built with.
        ContextHolder.setAppContext(context);
        // The client's stores are kept by name for the whole process, past a test's end.
        new PackagePrefs(context, "grs_services_").clear();
        new PackagePrefs(context, "grs_requests_").clear();
    }

    @After
    public void tearDown() {
        // server stays null in tests that never call startServer.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void withoutRoutingServerTheLocalConfigRoutes() {
        assertEquals("https://ml-cn.example/", new GrsClient(context, info("CN")).synGetGrsUrl(SERVICE, "ROOT"));
        // A country the config does not list takes its default route.
        assertEquals("https://ml-sg-back.example/", new GrsClient(context, info("FR")).synGetGrsUrl(SERVICE, "ROOTBACK"));
    }

    @Test
    public void theRoutingServersAnswerIsUsedAndCached() throws IOException {
        // Storing the routing server's URL in the settings is what makes this client answer with
        // the routed URL rather than the local config's.
        startServer();
        assertEquals("https://ml-de.routed.example/", new GrsClient(context, info("DE")).synGetGrsUrl(SERVICE, "ROOT"));

        // With the server stopped, a new client still returns the routed URL, which can then only
        // come from the stored answer.
        server.stop();
        assertEquals("https://ml-de.routed.example/", new GrsClient(context, info("DE")).synGetGrsUrl(SERVICE, "ROOT"));
    }

    @Test
    public void notModifiedKeepsTheCachedServices() throws Exception {
        startServer();
        GrsBaseInfo info = info("RU");
        new GrsClient(context, info).synGetGrsUrl(SERVICE, "ROOT");

        // Mark the cached answer, and make it due for a refresh: a 304 keeps it, a 200 would replace it.
        PackagePrefs cache = new PackagePrefs(context, "grs_services_");
        // Entry for this info in the services store; its time is stored under the same key with
        // "time" appended.
        String key = info.getGrsParasKey(true, true, context);
        cache.putString(key, cache.getString(key, "").replace("ml-ru.routed", "ml-ru-kept.routed"));
        // A value unique enough that the loop below can tell when the client has overwritten it.
        long dueTime = System.currentTimeMillis() + 60000;
        cache.putString(key + "time", String.valueOf(dueTime));

        GrsClient client = new GrsClient(context, info);
        // Polls every 20 ms for up to 10 s and fails with "no refresh" if the stored time is still
        // dueTime by then.
        long end = System.currentTimeMillis() + 10000;
        while (Long.parseLong(cache.getString(key + "time", "0")) == dueTime) {
            assertTrue("no refresh", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        assertEquals("https://ml-ru-kept.routed.example/", client.synGetGrsUrl(SERVICE, "ROOT"));
    }

    private void startServer() throws IOException {
        // Port 0 lets the system pick a free port; getUrl carries the port actually bound.
        server = GrsServer.start(0);
        context.getSharedPreferences(GrsApp.SETTINGS, Context.MODE_PRIVATE).edit()
            .putString(GrsApp.KEY_SERVER_URL, server.getUrl()).apply();
    }

    /**
     * Only the serving country is set, and it alone decides which route the local config gives.
     */
    private static GrsBaseInfo info(String country) {
        GrsBaseInfo info = new GrsBaseInfo();
        info.setSerCountry(country);
        return info;
    }
}

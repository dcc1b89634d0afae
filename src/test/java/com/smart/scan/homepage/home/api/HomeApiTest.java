/*
 * Checks how HomeApi.fetchToolInfo and BannerRepository.refresh read answers from a JDK HttpServer
 * on the loopback address. setUp binds the server to a free port and stores its URL as the app's
 * server URL, so the app's requests reach it. Every request gets whatever status and body the
 * fields hold at that moment, so a case sets them before calling. fetchToolInfo records the
 * callbacks in the order they come.
 */
package com.smart.scan.homepage.home.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.smart.scan.TestServer;
import com.smart.scan.homepage.home.model.BannerRepository;
import com.smart.scan.homepage.tool.bean.ToolInfoEntity;
import com.smart.scan.library.http.RequestCallback;
import com.smart.scan.library.util.Prefs;
import com.smart.scan.os.AppConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * How the app's API calls read the server's answers, against a server that answers with the
 * status and body each case sets.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeApiTest {

    /**
     * Bound in setUp and stopped with no delay in tearDown.
     */
    private HttpServer server;
    private int status;
    private String body;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port; backlog 0 takes the default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The body is read when a request arrives, and the length sent is its UTF-8 byte
            // count, not its character count.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The port the system picked is read back to build the URL.
        Prefs.putString(AppConfig.STORE, AppConfig.KEY_SERVER_URL, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Returns once the list holds at least one entry; the cases expect "completed" to be there
     * already, after the success or failure.
     */
    private List<String> fetchToolInfo(int status, String body) {
        this.status = status;
        this.body = body;
        List<String> outcome = new ArrayList<>();
        HomeApi.fetchToolInfo(new RequestCallback<ToolInfoEntity>() {
            @Override
            public void onSuccess(ToolInfoEntity data) {
                outcome.add("success " + data.getFeatures().size());
            }

            @Override
            public void onFail(int code, String message) {
                outcome.add("fail " + code + " " + message);
            }

            @Override
            public void onCompleted() {
                outcome.add("completed");
            }
        });
        TestServer.idleUntil(() -> !outcome.isEmpty());
        return outcome;
    }

    @Test
    public void toolInfoAnswers() {
        // The null entry and the one with an empty title are dropped, leaving one feature.
        assertEquals(Arrays.asList("success 1", "completed"),
                fetchToolInfo(200, "{\"code\":200,\"data\":{\"features\":[{\"title\":\"a\"},null,{\"title\":\"\"}]}}"));
        // The server's own code and message are passed on.
        assertEquals(Arrays.asList("fail 500 busy", "completed"),
                fetchToolInfo(200, "{\"code\":500,\"message\":\"busy\"}"));
        // Nothing left after the empty entries are dropped.
        assertEquals(Arrays.asList("fail -1 数据无效", "completed"),
                fetchToolInfo(200, "{\"code\":200,\"data\":{\"features\":[{\"title\":\"\"}]}}"));
        // A failed request reports -1, then completes.
        assertEquals(Arrays.asList("fail -1 HTTP 404 from /api/tool/info", "completed"),
                fetchToolInfo(404, "not found"));
    }

    @Test
    public void homeInfoWithoutFeaturesIsNotStored() {
        status = 200;
        // Only an empty-titled feature beside a banner: after the empty one is dropped there are
        // no features, and the banner alone does not get it stored.
        body = "{\"code\":200,\"data\":{\"features\":[{\"title\":\"\"}],\"banners\":[{\"image\":\"x\"}]}}";
        boolean[] done = {false};
        BannerRepository.refresh(() -> done[0] = true);
        TestServer.idleUntil(() -> done[0]);
        assertNull(BannerRepository.getHomeInfo());
    }
}

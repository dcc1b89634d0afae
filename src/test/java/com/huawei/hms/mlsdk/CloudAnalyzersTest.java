/*
 * Runs the cloud text, document and product-search analyzers against a loopback HTTP server,
 * checking both the requests they send and how they read answers and failures. One class-wide
 * server records the last request's path, headers and body in static fields. It replies with
 * whatever status and body answer() last set, and counts requests so a test can prove none was
 * sent. Before each test a new routing server maps both route names of the ML service to that
 * loopback URL, its address is committed to the settings preferences, and the default ML
 * application gets the API key "key". Each call returns a Task that await blocks on for up to 20
 * seconds, while errorCode expects the task to fail with an MLException and returns its code.
 */
package com.huawei.hms.mlsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLException;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.productvisionsearch.MLVisionSearchProduct;
import com.huawei.hms.mlsdk.productvisionsearch.ProductSearchItem;
import com.huawei.hms.mlsdk.productvisionsearch.VisionSearchResult;
import com.huawei.hms.mlsdk.productvisionsearch.cloud.CloudSearchSettings;
import com.huawei.hms.mlsdk.text.MLRemoteTextSetting;
import com.huawei.hms.mlsdk.text.MLText;
import com.huawei.hms.mlsdk.text.MLTextAnalyzerSetting;
import com.huawei.hms.mlsdk.text.internal.client.CloudTextAnalyzer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import grsserver.GrsServer;

/**
 * The cloud analyzers' requests and how their answers and errors are read, against a server that
 * records each request and gives a set answer; the routing replacement points the ML service at it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CloudAnalyzersTest {
    private static final String ML_SERVICE = "com.huawei.cloud.mlkitservice";

    private static HttpServer cloud;

    /**
     * Written by the server's handler thread and read by the test thread, hence volatile.
     */
    private static volatile int status;

    private static volatile String answer;

    private static volatile String path;

    private static volatile com.sun.net.httpserver.Headers headers;

    private static volatile String body;

    /**
     * Reset in setUp, so each test counts only the requests it caused.
     */
    private static final AtomicInteger requests = new AtomicInteger();

    private GrsServer routing;

    private Context context;

    @BeforeClass
    public static void startCloud() throws Exception {
        // Bound to loopback on a free port; a backlog of 0 leaves the queue length to the system.
        cloud = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The root context catches every path, so the recorded path shows which endpoint an
        // analyzer called.
        cloud.createContext("/", exchange -> {
            requests.incrementAndGet();
            path = exchange.getRequestURI().getPath();
            headers = exchange.getRequestHeaders();
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // For this server a length of -1 means no response body, while 0 would mean a chunked
            // one, so an empty answer is sent with -1.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        cloud.start();
    }

    @AfterClass
    public static void stopCloud() {
        cloud.stop(0);
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1:" + cloud.getAddress().getPort() + "/";
        // Both route names point at the same URL, so whichever route the client takes ends up at
        // the loopback server.
        routing = GrsServer.start(0).route(ML_SERVICE, "ROOT", url).route(ML_SERVICE, "ROOTBACK", url);
        // commit writes synchronously, so the routing URL is stored before any analyzer runs.
        context.getSharedPreferences("grs_settings", Context.MODE_PRIVATE).edit()
                .putString("grs_server_url", routing.getUrl()).commit();
        // The key set here is the one the first test expects back as "Bearer key".
        MLApplication.initializeWithSetting(context, null).setApiKey("key");
        requests.set(0);
    }

    @After
    public void tearDown() {
        routing.stop();
    }

    @Test
    public void cloudTextSendsTheScaledPictureAndScalesTheAnswerBack() throws Exception {
        // Two items, only the second carrying corner points; the test expects a single block whose
        // border is that item's box scaled back by 4/3.
        answer(200, "{\"code\":\"0\",\"items\":[{\"text\":\"Hello\"},{\"text\":\"Hello\",\"confidence\":0.9,"
                + "\"language\":\"en\",\"points\":[" + corners(10, 20, 110, 40) + "]}]}");
        MLRemoteTextSetting setting = new MLRemoteTextSetting.Builder()
                .setLanguageList(Collections.singletonList("en")).create();

        // Picture is 2160 x 1440, so 2160 * 1080 / 1440 = 1620 wide once scaled.
        MLText text = await(MLAnalyzerFactory.getInstance().getRemoteTextAnalyzer(setting)
                .asyncAnalyseFrame(frame(2160, 1440)));

        assertEquals("/v1/image/recognition/ocr/text", path);
        assertEquals("000000000", headers.getFirst("appId"));
        assertEquals("Bearer key", headers.getFirst("Authorization"));
        assertEquals("com.smart.scan", headers.getFirst("X-Package-Name"));
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        assertEquals("[\"en\"]", request.get("languages").toString());
        assertEquals(MLTextAnalyzerSetting.ARBITRARY, request.get("coordsType").getAsString());
        // the shorter side scaled to 1080: 1440 / 1080 = 4 / 3
        Bitmap sent = decode(request.get("imgBase64").getAsString());
        assertEquals(1620, sent.getWidth());
        assertEquals(1080, sent.getHeight());
        assertEquals("Hello", text.getStringValue());
        assertEquals(1, text.getBlocks().size());
        // Corners (10, 20)-(110, 40) times 4/3 give 13.3, 26.7, 146.7 and 53.3, rounded to 13, 27,
        // 147 and 53.
        assertEquals(new Rect(13, 27, 147, 53), text.getBlocks().get(0).getBorder());
    }

    @Test
    public void documentAnalyzerReadsThePageOfTheDocumentService() throws Exception {
        // Each of the two entries pairs a token, whose text the line reports as its language, with
        // corner ranges and a run of blocks; the second entry's blocks give the word read back at
        // index 1.
        String words = "{\"tokens\":[{\"text\":\"en\"}],\"ranges\":[" + corners(0, 0, 20, 10) + "],"
                + "\"blocks\":[{\"language\":\"H\"},{\"language\":\"i\"},{\"text\":\"SPACE\",\"language\":\"\"}]},"
                + "{\"tokens\":[{\"text\":\"en\"}],\"ranges\":[" + corners(25, 0, 50, 10) + "],"
                + "\"blocks\":[{\"language\":\"y\"},{\"language\":\"o\"},{\"language\":\"u\"}]}";
        answer(200, "{\"footer\":\"0\",\"lines\":[{\"text\":\"Hi you\",\"words\":[{\"confidence\":0.8,\"ranges\":["
                + corners(0, 0, 50, 10) + "],\"symbols\":[{\"cells\":[{\"confidence\":0.7,\"ranges\":["
                + corners(0, 0, 50, 10) + "],\"sections\":[" + words + "]}]}]}]}]}");

        MLText text = await(MLAnalyzerFactory.getInstance().getDocumentAnalyzer().asyncAnalyseFrame(frame(200, 100)));

        assertEquals("/v1/image/recognition/ocr/document", path);
        assertEquals("Hi you", text.getStringValue());
        MLText.TextLine line = text.getBlocks().get(0).getContents().get(0);
        assertEquals("Hi you", line.getStringValue());
        assertEquals("you", line.getContents().get(1).getStringValue());
        assertEquals("en", line.getLanguageList().get(0).getLanguage());
    }

    @Test
    public void cloudTextFailuresBecomeTheirErrorCodes() throws Exception {
        // Each row holds the HTTP status, the response body, and the error code the task must fail
        // with.
        String[][] cases = {
            {"401", "{\"code\":\"001001\"}", "19"},
            {"401", "{\"code\":\"002\"}", "15"},
            {"200", "{\"code\":\"4006\"}", "9"},
            {"200", "{\"code\":\"2002\"}", "5"},
            {"200", "{\"code\":\"0\",\"items\":[]}", "2"},
            {"500", "", "3"},
        };
        for (String[] c : cases) {
            answer(Integer.parseInt(c[0]), c[1]);
            // The status and body make up the message, so a failing row identifies itself.
            assertEquals(c[0] + " " + c[1], Integer.parseInt(c[2]),
                    errorCode(MLAnalyzerFactory.getInstance().getRemoteTextAnalyzer().asyncAnalyseFrame(frame(40, 40))));
        }
    }

    @Test
    public void cloudTextIsNotSentWithoutKeyOrRequiredToken() throws Exception {
        // No access token is supplied here, so the analyzer that requires one fails with code 2.
        MLTextAnalyzerSetting needsToken = new MLTextAnalyzerSetting.Builder().setNeedsAccessToken(true).create();
        assertEquals(2, errorCode(CloudTextAnalyzer.getInstance(MLApplication.getDefaultInstance(), needsToken)
                .detectAsync(frame(40, 40))));

        // A second initialize, as each text client makes, keeps the default's key.
        assertEquals("key", MLApplication.initialize(context).getApiKey());
        // Unlike the plain initialize above, re-initialising with a null setting leaves the remote
        // text analyzer failing with code 2.
        MLApplication.initializeWithSetting(context, null);
        assertEquals(2, errorCode(MLAnalyzerFactory.getInstance().getRemoteTextAnalyzer().asyncAnalyseFrame(frame(40, 40))));
        // Neither failure reached the server.
        assertEquals(0, requests.get());
    }

    @Test
    public void productSearchSendsItsSettingsAndReadsTheProducts() throws Exception {
        // Box values top 10, bottom 20, left 110, right 220, each scaled by 1.5, give the 15, 30,
        // 165 and 330 asserted below.
        answer(200, "{\"language\":\"0\",\"text\":\"ok\",\"blocks\":[{\"type\":\"shoe\","
                + "\"box\":{\"top\":10,\"bottom\":20,\"left\":110,\"right\":220},\"lines\":[{\"language\":\"p1\","
                + "\"type\":\"shoe\",\"text\":\"Red shoe\",\"elements\":[{\"text\":\"Red shoe\",\"confidence\":0.9,"
                + "\"language\":\"shoes\"}]}]}]}");
        CloudSearchSettings settings = new CloudSearchSettings.Builder().setRegion(CloudSearchSettings.REGION_CN)
                .setProductSetId("set1").setMaxResults(3).build();

        List<VisionSearchResult> results = await(MLAnalyzerFactory.getInstance()
                .getCloudProductVisionAnalyzer(settings).asyncAnalyseFrame(frame(1280, 960)));

        assertEquals("/v1/image/recognition/snapshop", path);
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        assertEquals(3, request.get("topNum").getAsInt());
        assertEquals("set1", request.get("productSetId").getAsString());
        // the shorter side scaled to 640: factor 1.5
        Bitmap sent = decode(request.get("imgBase64").getAsString());
        // 1280 / 1.5 = 853.3, kept as 853.
        assertEquals(853, sent.getWidth());
        assertEquals(640, sent.getHeight());
        VisionSearchResult result = results.get(0);
        assertEquals("shoe", result.getTitle());
        assertEquals(new Rect(15, 30, 165, 330), result.getBoundingBox());
        MLVisionSearchProduct product = result.getProducts().get(0);
        ProductSearchItem item = product.getItemList().get(0);
        assertEquals("Red shoe", item.getName());
        assertEquals("shoes", item.getCategory());
        assertEquals(0.9f, item.getConfidence(), 1e-6);
    }

    @Test
    public void productSearchFailuresBecomeTheirErrorCodes() throws Exception {
        CloudSearchSettings settings = new CloudSearchSettings.Builder().setRegion(CloudSearchSettings.REGION_RU).build();
        answer(401, "{\"retCode\":\"001001\"}");
        assertEquals(19, errorCode(MLAnalyzerFactory.getInstance().getCloudProductVisionAnalyzer(settings)
                .asyncAnalyseFrame(frame(40, 40))));
        answer(200, "{\"language\":\"2034\"}");
        assertEquals(5, errorCode(MLAnalyzerFactory.getInstance().getCloudProductVisionAnalyzer(settings)
                .asyncAnalyseFrame(frame(40, 40))));

        // Reset so that only the two calls below are counted.
        requests.set(0);
        CloudSearchSettings filtered = new CloudSearchSettings.Builder().setRegion(CloudSearchSettings.REGION_RU)
                .enableProductFilter().build();
        // A filtered search fails with code 2 and, by the count below, sends no request.
        assertEquals(2, errorCode(MLAnalyzerFactory.getInstance().getCloudProductVisionAnalyzer(filtered)
                .asyncAnalyseFrame(frame(40, 40))));
        // no region chosen: no route
        assertEquals(5, errorCode(MLAnalyzerFactory.getInstance().getCloudProductVisionAnalyzer()
                .asyncAnalyseFrame(frame(40, 40))));
        // Neither of the last two calls reached the server.
        assertEquals(0, requests.get());
    }

    /**
     * Read by the handler on each request, so answer must be called before the analyzer runs.
     */
    private static void answer(int status, String answer) {
        CloudAnalyzersTest.status = status;
        CloudAnalyzersTest.answer = answer;
    }

    /**
     * Four points as min/max pairs: top-left, top-right, bottom-right, bottom-left, e.g. (10,20)
     * (110,20) (110,40) (10,40) for corners(10, 20, 110, 40).
     */
    private static String corners(int left, int top, int right, int bottom) {
        return String.format("{\"min\":%d,\"max\":%d},{\"min\":%d,\"max\":%d},{\"min\":%d,\"max\":%d},"
                + "{\"min\":%d,\"max\":%d}", left, top, right, top, right, bottom, left, bottom);
    }

    /**
     * A blank picture; its size alone drives the scaling checks.
     */
    private static MLFrame frame(int width, int height) {
        return MLFrame.createFromBitmap(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    /**
     * Turns the picture sent in a request body back into a bitmap, so its size can be checked.
     */
    private static Bitmap decode(String base64) {
        byte[] jpeg = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    /**
     * Fails the test when the task succeeds, or when it fails with anything other than an
     * MLException.
     */
    private static int errorCode(Task<?> task) throws Exception {
        try {
            await(task);
        } catch (ExecutionException e) {
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof MLException);
            return ((MLException) e.getCause()).getErrCode();
        }
        fail("no failure");
        return 0;
    }

    private static <T> T await(Task<T> task) throws Exception {
        return Tasks.await(task, 20, TimeUnit.SECONDS);
    }
}

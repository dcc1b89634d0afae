/*
 * Runs the counting service end to end against the local test server. setUp points the service's
 * model URL at the server's zip and gives it the expected class-file MD5; each test then sets a
 * model-file MD5, preloads, waits on CountModelStore and counts a drawn picture. With a matching
 * digest the installed model finds the three shapes; with a differing one the download is unzipped
 * but not installed, and count fails. TestServer.idleUntil polls until background work reports
 * back, so results are read only after it returns.
 */
package com.smart.count;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.lib.service.ServicesProvider;
import com.lib.service.data.SimpleCountRecog;
import com.lib.service.interaction.callbacks.ICountCallback;
import com.lib.service.services.ICountService;
import com.smart.scan.TestServer;
import com.smart.scan.os.AppInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CountServiceTest {

    /**
     * The model type key used for the URL, both digests, preloading and the CountModelStore
     * lookups.
     */
    private static final String TYPE = "objects";
    // The MD5s of the two files in stubs/appserver/models/objects.zip
    private static final String MODEL_MD5 = "39d93ebac07d7a900f0c25b6e796a1e4";
    private static final String CLASS_MD5 = "2224caffa98b46da55ed4131b01a9989";

    private AppServer server;
    private Application app;
    private ICountService service;

    @Before
    public void setUp() throws IOException {
        // A fresh server for each test, stopped in tearDown.
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        AppInitializer.init(app);
        service = ServicesProvider.getCountService();
        service.setUrl(TYPE, server.getUrl() + "/models/objects.zip");
        service.putClassFileMd5(TYPE, CLASS_MD5);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A white picture with a red disc, a blue square and a green triangle. */
    private static Bitmap threeShapes() {
        // The shapes' bounding boxes are (40,40,120,120) for the disc of radius 40 at (80,80),
        // (220,40,300,120) for the square and (140,180,260,270) for the triangle, the boxes the
        // first test expects.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawCircle(80, 80, 40, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(220, 40, 300, 120, paint);
        paint.setColor(Color.rgb(0, 160, 0));
        Path triangle = new Path();
        triangle.moveTo(200, 180);
        triangle.lineTo(260, 270);
        triangle.lineTo(140, 270);
        triangle.close();
        canvas.drawPath(triangle, paint);
        return bitmap;
    }

    /** Counts and waits for the answer: the results, or null with the failure in message[0]. */
    private List<SimpleCountRecog> count(Bitmap bitmap, String[] message) {
        // Holds one entry, the result list or null on failure; message is an array so the
        // anonymous callback can write into it.
        List<List<SimpleCountRecog>> results = new ArrayList<>();
        service.count(app, TYPE, bitmap, new ICountCallback() {
            @Override
            public void onCountResult(List<SimpleCountRecog> list) {
                results.add(list);
            }

            @Override
            public void onCountFailed(String failure) {
                message[0] = failure;
                results.add(null);
            }
        });
        // Waits until either callback has added its entry.
        TestServer.idleUntil(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void theDownloadedModelCountsTheThreeShapes() {
        service.putModelFileMd5(TYPE, MODEL_MD5);
        service.preLoad(app, new ArrayList<>(Collections.singletonList(TYPE)));
        // An empty path means the model is not yet installed, so this waits for download, check
        // and install to finish.
        TestServer.idleUntil(() -> !CountModelStore.INSTANCE.getFilePath(app, CountModelStore.MODEL_TYPE, TYPE).isEmpty());

        List<SimpleCountRecog> results = count(threeShapes(), new String[1]);

        assertEquals(3, results.size());
        List<RectF> boxes = new ArrayList<>();
        for (SimpleCountRecog recog : results) {
            assertEquals("object", recog.getTitle());
            assertTrue(recog.getConfidence() >= 0.5f);
            boxes.add(recog.getLocation());
        }
        // Sorting by left + top puts the boxes in the order of the shapes list: about 80 for the
        // disc, 260 for the square and 320 for the triangle.
        boxes.sort((a, b) -> Float.compare(a.left + a.top, b.left + b.top));
        // Each box lies around its shape, within the 128-pixel model's rounding (about 3 pixels).
        List<RectF> shapes = Arrays.asList(new RectF(40, 40, 120, 120), new RectF(220, 40, 300, 120), new RectF(140, 180, 260, 270));
        for (int i = 0; i < 3; i++) {
            RectF box = boxes.get(i);
            RectF shape = shapes.get(i);
            // All four edges must lie within 6 pixels of the shape's, and the message names both
            // boxes when one does not.
            assertTrue(box + " for " + shape, Math.abs(box.left - shape.left) < 6 && Math.abs(box.top - shape.top) < 6
                    && Math.abs(box.right - shape.right) < 6 && Math.abs(box.bottom - shape.bottom) < 6);
        }
    }

    @Test
    public void aModelWhoseMd5DiffersIsNotInstalledAndNothingIsCounted() {
        service.putModelFileMd5(TYPE, "0123456789abcdef0123456789abcdef");
        service.preLoad(app, new ArrayList<>(Collections.singletonList(TYPE)));
        // The unzipped model file shows the download finished and was checked, since a digest
        // mismatch leaves no installed path to wait on.
        File unzipped = new File(CountModelStore.INSTANCE.getModelDir(app, TYPE), TYPE + "/model.tflite");
        // The download is unzipped and checked, and then nothing is installed.
        TestServer.idleUntil(unzipped::exists);
        assertEquals("", CountModelStore.INSTANCE.getFilePath(app, CountModelStore.MODEL_TYPE, TYPE));

        String[] message = new String[1];
        assertNull(count(threeShapes(), message));
        assertEquals("model objects is not installed", message[0]);
    }
}

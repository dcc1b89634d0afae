/*
 * Checks the on-device analyzers handed out by the factory. Face settings change which faces and
 * key points come back, and equal settings yield the very same analyzer instance. Segmentation
 * mode and exactness change the mask. Text analysis finds the picture's two lines, and statistics
 * consent is kept apart for each application. Each test analyses a fresh frame from picture(), a
 * 300 x 200 drawing whose shape sizes give the expected numbers. setUp initialises the default
 * application before fetching the factory that serves it.
 */
package com.huawei.hms.mlsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.face.MLFace;
import com.huawei.hms.mlsdk.face.MLFaceAnalyzer;
import com.huawei.hms.mlsdk.face.MLFaceAnalyzerSetting;
import com.huawei.hms.mlsdk.imgseg.SegmentationOptions;
import com.huawei.hms.mlsdk.imgseg.SegmentationResult;
import com.huawei.hms.mlsdk.text.MLText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The on-device analyzers through the factory, with their modules (the stand-ins) loaded by the
 * module loader: the settings each is built with reach its module, analyzers are cached per app
 * and settings, the statistics consent is stored per app.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnDeviceAnalyzersTest {
    private Context context;

    private MLAnalyzerFactory factory;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // getInstance() uses the default application, so that application must exist first.
        MLApplication.initialize(context);
        factory = MLAnalyzerFactory.getInstance();
    }

    @Test
    public void faceSettingsReachTheFaceModule() throws Exception {
        // Only the smallest face proportion is set; the default key point type gives three points.
        MLFaceAnalyzerSetting withPoints = new MLFaceAnalyzerSetting.Builder().setMinFaceProportion(0.3f).create();
        List<MLFace> faces = await(factory.getFaceAnalyzer(withPoints).analyseFrameAsync(picture()));
        assertEquals(1, faces.size());
        assertEquals(3, faces.get(0).getKeyPoints().size());

        MLFaceAnalyzerSetting noPoints = new MLFaceAnalyzerSetting.Builder().setMinFaceProportion(0.3f)
                .setKeyPointType(MLFaceAnalyzerSetting.TYPE_UNSUPPORT_KEYPOINTS).create();
        assertTrue(await(factory.getFaceAnalyzer(noPoints).analyseFrameAsync(picture())).get(0).getKeyPoints().isEmpty());

        // the face is 100 px high in a 200 px picture: below a smallest face of 0.6
        MLFaceAnalyzerSetting bigOnly = new MLFaceAnalyzerSetting.Builder().setMinFaceProportion(0.6f).create();
        assertTrue(await(factory.getFaceAnalyzer(bigOnly).analyseFrameAsync(picture())).isEmpty());
    }

    @Test
    public void legacyFaceBuilderMapsKeyPointTypesAndRejectsOthers() {
        MLFaceAnalyzerSetting expected = new MLFaceAnalyzerSetting.Builder()
                .setKeyPointType(MLFaceAnalyzerSetting.TYPE_UNSUPPORT_KEYPOINTS)
                .setShapeType(MLFaceAnalyzerSetting.TYPE_SHAPES).create();
        // Legacy key point type 2 must yield a setting equal to one with no key points and with
        // shapes.
        MLFaceAnalyzer.Builder builder = new MLFaceAnalyzer.Builder(context).setKeyPointType(2);
        assertEquals(expected, settingOf(builder));
        try {
            builder.setKeyPointType(3);
            // Reached only if type 3 was accepted.
            throw new AssertionError("key point type 3 accepted");
        } catch (IllegalArgumentException expectedFailure) {
            assertTrue(expectedFailure.getMessage().contains("3"));
        }
    }

    @Test
    public void analyzersAreCachedPerAppAndSettings() {
        MLFaceAnalyzerSetting setting = new MLFaceAnalyzerSetting.Builder().setTracingAllowed(true).create();
        MLFaceAnalyzerSetting same = new MLFaceAnalyzerSetting.Builder().setTracingAllowed(true).create();
        // Two separately built but equal settings give the same instance, so the cache keys on
        // equal settings; the default setting gets another.
        assertSame(factory.getFaceAnalyzer(setting), factory.getFaceAnalyzer(same));
        assertNotSame(factory.getFaceAnalyzer(setting), factory.getFaceAnalyzer());
        SegmentationOptions options = new SegmentationOptions.Builder().setMode(SegmentationOptions.MODE_BACKGROUND).build();
        assertSame(factory.getImageSegmentationAnalyzer(options), factory.getImageSegmentationAnalyzer(
                new SegmentationOptions.Builder().setMode(SegmentationOptions.MODE_BACKGROUND).build()));
    }

    @Test
    public void segmentationModeAndExactnessReachTheSegmentationModule() throws Exception {
        SegmentationOptions background = new SegmentationOptions.Builder()
                .setMode(SegmentationOptions.MODE_BACKGROUND).build();
        SegmentationResult result = await(factory.getImageSegmentationAnalyzer(background).analyseFrameAsync(picture()));
        assertNull(result.getForeground());
        assertNotNull(result.getBackground());
        int exactCount = count(result.getMask());
        // the face disc of radius 50, the box of 40 x 40, nine letters of 6 x 12
        assertEquals(Math.PI * 50 * 50 + 40 * 40 + 9 * 6 * 12, exactCount, 150);

        SegmentationOptions coarse = new SegmentationOptions.Builder().setExact(false).build();
        byte[] coarseMask = await(factory.getImageSegmentationAnalyzer(coarse).analyseFrameAsync(picture())).getMask();
        // whole 4 x 4 cells, the thin letters mostly lost
        assertEquals(0, count(coarseMask) % 16);
        // Allowed to differ from the exact count by at most the letters' whole area, 648 pixels.
        assertEquals(exactCount, count(coarseMask), 9 * 6 * 12);
    }

    @Test
    public void onDeviceTextAnalyzerFindsTheLinesOfThePicture() throws Exception {
        MLText text = await(factory.getTextAnalyzer().asyncAnalyseFrame(picture()));

        assertEquals(1, text.getBlocks().size());
        assertEquals(2, text.getBlocks().get(0).getContents().size());
        // One character per drawn letter: words of 2 and 3 on the first line, 4 on the second.
        assertEquals("?? ???\n????", text.getStringValue());
    }

    @Test
    public void statisticsConsentIsStoredPerApp() {
        // The default application starts with consent allowed.
        assertTrue(factory.isStatisticsAllowed());
        factory.setStatisticsAllowed(false);
        assertFalse(MLAnalyzerFactory.getInstance().isStatisticsAllowed());
        MLApplication other = MLApplication.initializeNamed(context, null, "other");
        // A newly named application keeps its own stored consent, still true after the default's
        // was turned off.
        assertTrue(MLAnalyzerFactory.getInstance(other).isStatisticsAllowed());
    }

    /** White, a face (disc with two eyes and a mouth), a box, and two short lines of "letters". */
    private static MLFrame picture() {
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.rgb(0xe0, 0xb0, 0x90));
        // Centre (70, 80), radius 50: spans y 30 to 130.
        canvas.drawCircle(70, 80, 50, paint);
        paint.setColor(Color.BLACK);
        canvas.drawRect(48, 58, 58, 68, paint);
        canvas.drawRect(82, 58, 92, 68, paint);
        canvas.drawRect(55, 100, 85, 106, paint);
        canvas.drawRect(150, 145, 190, 185, paint);
        // "letters": blocks of 6 x 12 with 3 px between letters and 10 px between words
        drawWord(canvas, paint, 150, 30, 2);
        // First word ends at 150 + 9 + 6 = 165, so starting at 175 leaves the 10 px word gap.
        drawWord(canvas, paint, 175, 30, 3);
        drawWord(canvas, paint, 150, 50, 4);
        return MLFrame.createFromBitmap(bitmap);
    }

    private static void drawWord(Canvas canvas, Paint paint, int left, int top, int letters) {
        for (int i = 0; i < letters; i++) {
            // Letter i covers x from left + 9i to left + 9i + 6: 6 px wide, with 3 px to the next.
            canvas.drawRect(left + i * 9, top, left + i * 9 + 6, top + 12, paint);
        }
    }

    /**
     * Each mask byte is taken as 0 or 1, so the sum is the count of marked pixels.
     */
    private static int count(byte[] mask) {
        int n = 0;
        for (byte b : mask) {
            n += b;
        }
        return n;
    }

    private static MLFaceAnalyzerSetting settingOf(MLFaceAnalyzer.Builder builder) {
        try {
            // The built analyzer keeps its setting in a private field named "setting", which is
            // read here by reflection; any reflection failure becomes an AssertionError.
            java.lang.reflect.Field field = MLFaceAnalyzer.class.getDeclaredField("setting");
            field.setAccessible(true);
            return (MLFaceAnalyzerSetting) field.get(builder.build());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static <T> T await(Task<T> task) throws Exception {
        return Tasks.await(task, 20, TimeUnit.SECONDS);
    }
}

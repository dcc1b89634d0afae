/*
 * Drives the ML kit end to end on one drawn picture and prints what each analyzer returns. It
 * starts a local ML cloud server that accepts the key "example-key" and a routing server that
 * points the ML service's ROOT route at it. The routing URL is committed to the settings before
 * any analyzer runs, so the cloud calls reach the local server. The analyzers then run one after
 * another on the same frame, each awaited for up to 20 seconds. The finally block stops both
 * servers even if a call fails.
 */
package com.huawei.hms.mlsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.face.MLFace;
import com.huawei.hms.mlsdk.face.MLFaceKeyPoint;
import com.huawei.hms.mlsdk.imgseg.SegmentationOptions;
import com.huawei.hms.mlsdk.imgseg.SegmentationResult;
import com.huawei.hms.mlsdk.productvisionsearch.MLVisionSearchProduct;
import com.huawei.hms.mlsdk.productvisionsearch.VisionSearchResult;
import com.huawei.hms.mlsdk.productvisionsearch.cloud.CloudSearchSettings;
import com.huawei.hms.mlsdk.text.MLText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import grsserver.GrsServer;
import mlserver.MlServer;

/**
 * Uses the bundled ML kit as an app would and prints what it gets: the ML application initialised
 * from the app's config, a frame made from a picture drawn here (a face, two lines of text and a
 * red box on white), the face analyzer and the on-device text analyzer run on it through the
 * factory (their modules are the stand-ins), the cloud text analyzer and product search answered
 * by the cloud replacement that the routing replacement points to, segmentation returning a mask,
 * and the statistics consent stored. The picture and the mask are written to target/ml-example/.
 * Run it with: mvn test -Dtest=MlKitExample
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MlKitExample {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This key must match the one set on the application below, or the cloud calls are
        // refused.
        MlServer cloud = MlServer.start(0, "example-key");
        // Only ROOT is routed here, unlike the tests that also route ROOTBACK.
        GrsServer routing = GrsServer.start(0).route("com.huawei.cloud.mlkitservice", "ROOT", cloud.getUrl());
        context.getSharedPreferences("grs_settings", Context.MODE_PRIVATE).edit()
                .putString("grs_server_url", routing.getUrl()).commit();
        try {
            // The ML application, from agconnect-services.json; the API key the cloud accepts
            MLApplication app = MLApplication.initialize(context);
            app.setApiKey("example-key");
            System.out.println("ML application: app id " + app.getAppSetting().getAppId() + ", package "
                    + app.getAppSetting().getPackageName() + ", app key " + app.getAppKey());

            Bitmap picture = drawPicture();
            // A path relative to the working directory; mkdirs returns false without failing when
            // the directory already exists.
            File out = new File("target/ml-example");
            out.mkdirs();
            writePng(picture, new File(out, "picture.png"));
            MLFrame frame = MLFrame.createFromBitmap(picture);
            MLAnalyzerFactory factory = MLAnalyzerFactory.getInstance();

            List<MLFace> faces = await(factory.getFaceAnalyzer().analyseFrameAsync(frame));
            System.out.println("faces: " + faces.size());
            for (MLFace face : faces) {
                System.out.println("  box " + face.getBoundingBox() + ", roll " + face.getEulerZ() + "°, yaw "
                        + face.getEulerY() + "°");
                for (MLFaceKeyPoint point : face.getKeyPoints()) {
                    System.out.println("    key point " + point.getType() + " at " + point.getPoint());
                }
            }

            print("on-device text", await(factory.getTextAnalyzer().asyncAnalyseFrame(frame)));
            // The same frame goes to both text analyzers, so their readings of one picture can be
            // compared.
            print("cloud text", await(factory.getRemoteTextAnalyzer().asyncAnalyseFrame(frame)));

            // Asks the cloud for at most two results from the "clothes" product set.
            CloudSearchSettings search = new CloudSearchSettings.Builder()
                    .setRegion(CloudSearchSettings.REGION_CN).setProductSetId("clothes").setMaxResults(2).build();
            List<VisionSearchResult> found = await(factory.getCloudProductVisionAnalyzer(search).asyncAnalyseFrame(frame));
            System.out.println("product search: " + found.size() + " objects");
            for (VisionSearchResult result : found) {
                System.out.println("  " + result.getTitle() + " at " + result.getBoundingBox());
                for (MLVisionSearchProduct product : result.getProducts()) {
                    // Only the first item's confidence is printed, so a product with an empty item
                    // list would throw here.
                    System.out.println("    " + product.getText() + " ("
                            + product.getItemList().get(0).getConfidence() + ")");
                }
            }

            SegmentationOptions options = new SegmentationOptions.Builder()
                    .setMode(SegmentationOptions.MODE_FOREGROUND).build();
            SegmentationResult segmented = await(factory.getImageSegmentationAnalyzer(options).analyseFrameAsync(frame));
            // Summing the bytes counts foreground pixels, taking each mask byte as 0 or 1.
            int foreground = 0;
            for (byte b : segmented.getMask()) {
                foreground += b;
            }
            System.out.println("segmentation: mask of " + segmented.getMask().length + " pixels, " + foreground
                    + " in the foreground");
            writePng(segmented.getGrayscale(), new File(out, "mask.png"));
            writePng(segmented.getForeground(), new File(out, "foreground.png"));

            // The consent is set to false and read back, along with what is stored in the
            // "com.huawei.hms.mlsdk" preferences.
            factory.setStatisticsAllowed(false);
            System.out.println("statistics allowed: " + factory.isStatisticsAllowed() + " (stored: "
                    + context.getSharedPreferences("com.huawei.hms.mlsdk", Context.MODE_PRIVATE).getAll() + ")");
        } finally {
            routing.stop();
            cloud.stop();
        }
    }

    /**
     * 640 x 480 on white: a skin-toned disc of radius 90 at (160, 200) with two black eyes and a
     * mouth bar, two lines of bold 36 px text from x 300, and a 140 x 110 red box.
     */
    private static Bitmap drawPicture() {
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(0xe0, 0xb0, 0x90));
        canvas.drawCircle(160, 200, 90, paint);
        paint.setColor(Color.BLACK);
        canvas.drawCircle(125, 170, 12, paint);
        canvas.drawCircle(195, 170, 12, paint);
        paint.setColor(Color.rgb(0x80, 0x20, 0x20));
        canvas.drawRect(130, 245, 190, 259, paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(36);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        canvas.drawText("HELLO ML KIT", 300, 190, paint);
        canvas.drawText("SCAN 2026", 300, 240, paint);
        paint.setColor(Color.rgb(0xd0, 0x30, 0x2a));
        canvas.drawRect(380, 320, 520, 430, paint);
        return bitmap;
    }

    private static void print(String what, MLText text) {
        // Newlines become " / " so the whole text prints on one line.
        System.out.println(what + ": \"" + text.getStringValue().replace("\n", " / ") + "\"");
        for (MLText.Block block : text.getBlocks()) {
            System.out.println("  block " + block.getBorder() + ", " + block.getContents().size() + " lines");
            for (MLText.TextLine line : block.getContents()) {
                System.out.println("    line \"" + line.getStringValue() + "\" " + line.getBorder() + ", "
                        + line.getContents().size() + " words, " + line.getLanguageList());
            }
        }
    }

    private static <T> T await(Task<T> task) throws Exception {
        return Tasks.await(task, 20, TimeUnit.SECONDS);
    }

    private static void writePng(Bitmap bitmap, File file) throws Exception {
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect on the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}

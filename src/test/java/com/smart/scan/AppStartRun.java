package com.smart.scan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.smart.scan.camera.CameraActivity;
import com.smart.scan.camera.CameraActivityTest;
import com.smart.scan.camera.ScanDataManager;
import com.smart.scan.camera.TmpData;
import com.smart.scan.dao.ScanResultBean;
import com.smart.scan.homepage.flash.view.FlashActivity;
import com.smart.scan.homepage.home.model.BannerRepository;
import com.smart.scan.share.ui.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import appserver.AppServer;
import cache.ToolInfoCache;

/**
 * Starts the app under Robolectric as a user would on a first launch, with the app-server
 * replacement running on loopback: the launcher's splash with the privacy dialog, agree, the
 * guide, a tap, the main screen with its home tab, the tool tab, then the document tab with a few
 * documents filed through the scan store. Each screen is written as a
 * PNG to target/screens. Run it with: mvn test -Dtest=AppStartRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppStartRun {

    private static final File SCREENS = new File("target/screens");

    @Test
    public void start() throws IOException, ReflectiveOperationException {
        // The app-server replacement, with the app's server setting pointed at it
        AppServer server = TestServer.start();
        FlashActivity splash = FlashActivityTest.launch();
        Dialog privacy = ShadowDialog.getLatestDialog();
        shoot(splash, privacy, "1-splash-privacy.png");

        FlashActivityTest.click(privacy, R.id.btn_agree);
        shoot(splash, null, "2-guide.png");

        // The user reads the guide while the splash fetches the home configuration.
        TestServer.idleUntil(() -> BannerRepository.getHomeInfo() != null);
        FrameLayout container = splash.findViewById(R.id.container);
        FlashActivityTest.tap(container.getChildAt(0));
        Intent main = shadowOf(splash).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shoot(activity, null, "3-main.png");

        // The home tab once its images have come; then the tool tab once its list has come.
        settle(2000);
        shoot(activity, null, "4-home.png");
        activity.changeTab("tool");
        TestServer.idleUntil(() -> ToolInfoCache.get() != null);
        settle(1000);
        shoot(activity, null, "5-tool.png");

        // A few wrong-question documents filed through the scan store, then the document tab.
        String[][] documents = {{"数学", "二次函数"}, {"数学", "三角形面积"}, {"英语", "完形填空"}, {"物理", "电路图"}};
        for (String[] document : documents) {
            TmpData data = new TmpData("WRONG_QUESTION", "错题", "拍错题", "WRONG_QUESTION", document[0], document[1], "wrong_question", "");
            ScanResultBean bean = ScanDataManager.scan(activity, Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888), data, 2);
            ScanDataManager.saveResult(bean, bean.path, 3);
        }
        activity.changeTab("document");
        RecyclerView documentList = activity.findViewById(R.id.rv_documents);
        TestServer.idleUntil(() -> documentList.getAdapter().getItemCount() == documents.length);
        settle(500);
        shoot(activity, null, "6-documents.png");

        // The scan tab opens the camera screen of its route; the camera app answers with a picture,
        // which is filed and shown on the share screen.
        CameraActivity camera = CameraActivityTest.openFromTheScanTab(activity);
        shoot(camera, null, "7-camera.png");
        Intent share = CameraActivityTest.takePicture(camera);
        shoot(Robolectric.buildActivity(ShareActivity.class, share).setup().get(), null, "8-share.png");
        server.stop();
    }

    /** Lets background work (image loads) come back to the main thread for a while. */
    private static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        TestServer.idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** Draws the activity's window, and the dialog's window over it when there is one. */
    private static void shoot(Activity activity, Dialog dialog, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            View dialogRoot = dialog.getWindow().getDecorView();
            canvas.drawARGB(0x99, 0, 0, 0);
            canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f,
                    (root.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
        }
        SCREENS.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(SCREENS, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + new File(SCREENS, name).getAbsolutePath());
    }
}

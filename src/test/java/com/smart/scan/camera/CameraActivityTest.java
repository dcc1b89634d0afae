/*
 * Reaches CameraActivity by tapping the main screen's scan tab and takes a picture, answering the
 * camera request by hand. The two static helpers carry that path: grant permissions, tap the tab
 * keyed feature and build the routed activity, then press the shutter, write a JPEG where the
 * capture is read from and deliver the result. The test checks that a cancelled capture stores and
 * shows nothing. A completed capture must be stored under FILE with a title taken from the route.
 */
package com.smart.scan.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.smart.scan.MainActivity;
import com.smart.scan.R;
import com.smart.scan.TestServer;
import com.smart.scan.dao.ScanResultBean;
import com.smart.scan.os.AppInitializer;
import com.smart.scan.share.ui.ShareActivity;
import com.smart.scan.widget.HomeBottomView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import home.tab.HomeTab;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    /** Taps the scan tab of the main screen and opens the screen its route starts. */
    public static CameraActivity openFromTheScanTab(MainActivity main) throws ReflectiveOperationException {
        // Cleared before the camera screen builds any share URI, so that this test's files folder
        // is the one used.
        TestServer.forgetFileProviderRoots();
        // Camera and storage permissions are granted in advance, so the flow does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeBottomView bar = main.findViewById(R.id.tab_layout);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Each tab view carries its HomeTab as tag, and the tab keyed feature is clicked.
            if ("feature".equals(((HomeTab) bar.getChildAt(i).getTag()).getKey())) {
                bar.getChildAt(i).performClick();
            }
        }
        // The tab routes through an activity start, which is read from the application's shadow
        // and built as the camera screen.
        Intent routed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(CameraActivity.class, routed).setup().get();
    }

    /** Taps the button, answers the camera intent with a picture and returns the share screen's intent. */
    public static Intent takePicture(CameraActivity camera) throws IOException {
        camera.findViewById(R.id.btn_camera_take).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The shutter asks for an image capture, and the request is kept so the result can be
        // delivered against it.
        ShadowActivity.IntentForResult asked = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
        Bitmap picture = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        // The 300 by 400 blue JPEG is written to scan/camera.jpg in the activity's files folder
        // before the result arrives, because the result carries no data.
        try (FileOutputStream out = new FileOutputStream(new File(camera.getFilesDir(), "scan/camera.jpg"))) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with null data, so the picture comes from the file written above.
        shadowOf(camera).receiveResult(asked.intent, Activity.RESULT_OK, null);
        Intent[] share = {null};
        // Storing and opening the share screen finish later, so started activities are polled
        // until the share screen appears.
        TestServer.idleUntil(() -> (share[0] = shareShown(camera)) != null);
        return share[0];
    }

    @Test
    public void aCancelledCameraStoresNothingAndAPictureIsStoredUnderTheRoutesTypeAndShown() throws Exception {
        AppInitializer.init(RuntimeEnvironment.getApplication());
        CameraActivity camera = openFromTheScanTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        // The route sets this title, and the stored record's title starts with it followed by a
        // space.
        assertEquals("文件扫描", ((TextView) camera.findViewById(R.id.tv_camera_title)).getText().toString());

        camera.findViewById(R.id.btn_camera_take).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A cancelled capture must store no FILE record and start no share screen.
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ScanDataManager.queryByTypes(new String[]{"FILE"}).isEmpty());
        assertNull(shareShown(camera));

        takePicture(camera);
        List<ScanResultBean> stored = ScanDataManager.queryByTypes(new String[]{"FILE"});
        assertEquals(1, stored.size());
        assertEquals("FILE", stored.get(0).groupType);
        assertTrue(stored.get(0).getTitle().startsWith("文件扫描 "));
        assertTrue(new File(stored.get(0).path).isFile());
    }

    private static Intent shareShown(CameraActivity camera) {
        // Drains started activities in order and returns the first ShareActivity intent. Skipped
        // intents are consumed too, so a later call will not see them.
        for (Intent started; (started = shadowOf(camera).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null && ShareActivity.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }
}

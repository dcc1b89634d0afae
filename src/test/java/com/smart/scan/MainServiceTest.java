/*
 * Drives the main service's two AR-measure entry points under Robolectric and checks what each
 * leaves behind. setUp clears FileProvider's cached roots before initializing the app, so share
 * URIs resolve against this test's files folder. The screenshot test follows a bitmap through a
 * loading dialog, the scan store and the share screen to the send intent. The prompt test follows
 * the started prompt activity to its close button.
 */
package com.smart.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.lib.service.ServicesProvider;
import com.smart.scan.armeasure.ArMeasurePromptDialog;
import com.smart.scan.camera.ScanDataManager;
import com.smart.scan.dao.ScanResultBean;
import com.smart.scan.dialog.LoadingDialog;
import com.smart.scan.os.AppInitializer;
import com.smart.scan.share.ui.ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainServiceTest {

    @Before
    public void setUp() throws ReflectiveOperationException {
        // Cleared first, so any share URI built in this test resolves against this test's files
        // folder and not a root cached by an earlier test.
        TestServer.forgetFileProviderRoots();
        AppInitializer.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void anArScreenshotIsStoredAndOpensTheShareScreen() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bitmap screenshot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        screenshot.eraseColor(Color.RED);

        // The third argument is JSON whose featureName becomes the start of the stored title,
        // followed by a space, as the title check below expects.
        ServicesProvider.getMainService().onArMeasureScreenShot(activity, screenshot, "{\"featureName\":\"测距\"}");
        // The dialog is captured now, while it is the latest one, so the later check can see it
        // was dismissed once the work finished.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        // A one-element array lets the lambda below keep the intent it polls for, since a lambda
        // can only capture effectively final locals.
        Intent[] started = {null};
        // Storing and opening the share screen finish later, so the looper runs until an activity
        // start appears; getNextStartedActivity consumes that start, which is why it is kept in
        // started.
        TestServer.idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);

        assertFalse(loading.isShowing());
        // Exactly one MEASURE record must exist, because the screenshot is stored once under that
        // type and category.
        List<ScanResultBean> stored = ScanDataManager.queryByTypes(new String[]{"MEASURE"});
        assertEquals(1, stored.size());
        assertEquals("MEASURE", stored.get(0).getCategory());
        assertTrue(stored.get(0).getTitle().startsWith("测距 "));
        assertTrue(new File(stored.get(0).path).isFile());
        assertEquals(ShareActivity.class.getName(), started[0].getComponent().getClassName());

        // The share screen is built from the captured intent alone, and its image view must show a
        // bitmap 40 pixels wide, the screenshot's width.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, started[0]).setup().get();
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_share_image)).getDrawable();
        assertEquals(40, shown.getBitmap().getWidth());
        share.findViewById(R.id.btn_share).performClick();
        // The share button starts a chooser, and the actual send intent is carried in its
        // EXTRA_INTENT.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI must use the app's FileProvider authority and name the stored file, which
        // depends on the roots cleared in setUp.
        assertEquals("com.smart.scan.fileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(new File(stored.get(0).path).getName()));
    }

    @Test
    public void theArPromptShowsAndItsButtonClosesIt() {
        // The prompt is an activity started from the application context, so its intent is read
        // from the application's shadow.
        ServicesProvider.getMainService().showArMeasurePromptDialog(true);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ArMeasurePromptDialog.class.getName(), started.getComponent().getClassName());

        ArMeasurePromptDialog prompt = Robolectric.buildActivity(ArMeasurePromptDialog.class, started).setup().get();
        // Clicking OK must finish the prompt activity.
        prompt.findViewById(R.id.btn_ar_prompt_ok).performClick();
        assertTrue(prompt.isFinishing());
    }
}

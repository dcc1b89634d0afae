/*
 * Drives CameraActivity's take button under Robolectric with the camera permission denied, and
 * checks what follows the refusal. tapTakeWithTheCameraRefused builds the app and the camera
 * screen, denies the permission, sets whether the system may ask again, taps take, and answers the
 * system's first request with a denial. answer hands a permission result back as the result of the
 * latest activity started for result. started drains the started-activity queue to find an action.
 * When asking again is allowed, the retention dialog appears; when it is not, a toast and a
 * settings prompt appear.
 */
package com.smart.scan.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.TextView;

import com.smart.scan.MainActivity;
import com.smart.scan.R;
import com.smart.scan.camera.CameraActivity;
import com.smart.scan.camera.CameraActivityTest;
import com.smart.scan.os.AppInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The camera screen's take button, with the camera refused. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRetentionTest {

    /**
     * The screen under test, set by tapTakeWithTheCameraRefused; every helper reads it, so each
     * test calls that method first.
     */
    private CameraActivity camera;

    private void tapTakeWithTheCameraRefused(boolean systemCanAskAgain) throws ReflectiveOperationException {
        AppInitializer.init(RuntimeEnvironment.getApplication());
        camera = CameraActivityTest.openFromTheScanTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Denying at application level makes the permission check fail, so the tap asks the system
        // instead of opening the camera.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // true stands for a user who refused once and can still be asked; false stands for a
        // refusal the system will not ask about again, which leads to the settings prompt.
        shadowOf(camera.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, systemCanAskAgain);
        camera.findViewById(R.id.btn_camera_take).performClick();
        // The tap has started the system's permission screen, and answering it with a denial is
        // the refusal every test builds on.
        answer(PackageManager.PERMISSION_DENIED);
    }

    /** Answers the system's permission screen, the latest screen started. */
    private void answer(int grantResult) {
        // Idling first lets the request posted by the tap reach the started-for-result queue.
        shadowOf(Looper.getMainLooper()).idle();
        // The next started-for-result entry is taken off the queue, so each call answers the next
        // request in order; the extras are the names and results the platform's permission screen
        // returns.
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{grantResult}));
        // Idling again runs whatever the result posts, such as a dialog or a toast, before the
        // test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The started intent with the action, of those the screen has started. */
    private Intent started(String action) {
        // Each intent read is taken off the queue, including those before the match; if none has
        // the action, the method gives null.
        for (Intent intent; (intent = shadowOf(camera).getNextStartedActivity()) != null; ) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    private CustomPermissionWarningDialog retentionDialog() {
        // Looks the dialog up by the fragment tag it is shown under, then checks it is on screen
        // with the camera retention subtitle in its title view.
        CustomPermissionWarningDialog dialog = (CustomPermissionWarningDialog)
                camera.getSupportFragmentManager().findFragmentByTag("epermission_retention");
        assertTrue(dialog.isShowing());
        assertEquals(camera.getString(R.string.permission_camera_retention_subtitle),
                ((TextView) dialog.getDialog().findViewById(R.id.tv_title)).getText().toString());
        return dialog;
    }

    @Test
    public void refusedOnceShowsTheRetentionDialogWhosePositiveButtonAsksAgain() throws ReflectiveOperationException {
        tapTakeWithTheCameraRefused(true);
        retentionDialog().getDialog().findViewById(R.id.btn_positive).performClick();
        // The permission is granted before the second request is answered, so the app's own check
        // agrees with the granted answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        answer(PackageManager.PERMISSION_GRANTED);
        // A capture intent being started shows the camera was opened once the permission came
        // through.
        assertTrue(started(MediaStore.ACTION_IMAGE_CAPTURE) != null);
    }

    @Test
    public void theRetentionDialogsNegativeButtonReportsOneDenialAndAsksNoMore() throws ReflectiveOperationException {
        tapTakeWithTheCameraRefused(true);
        // Records the request made by the tap; if the same object is still the last request at the
        // end, no new request was made.
        ShadowActivity.PermissionsRequest asked = shadowOf(camera).getLastRequestedPermission();
        CustomPermissionWarningDialog dialog = retentionDialog();
        dialog.getDialog().findViewById(R.id.btn_negative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The toast count covers the whole test, so 1 means the refusal is reported once in total.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("使用该功能需要相机权限！", ShadowToast.getTextOfLatestToast());
        assertTrue(!dialog.isShowing());
        assertSame(asked, shadowOf(camera).getLastRequestedPermission());
    }

    @Test
    public void refusedForGoodShowsTheSettingsPromptThatOpensTheAppsSettings() throws ReflectiveOperationException {
        tapTakeWithTheCameraRefused(false);
        assertEquals("使用该功能需要相机权限！", ShadowToast.getTextOfLatestToast());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(camera.getString(R.string.permission_title), shadowOf(prompt).getTitle().toString());
        // startsWith allows further text after the subtitle in the prompt's message.
        assertTrue(shadowOf(prompt).getMessage().toString().startsWith(camera.getString(R.string.permission_camera_setting_subtitle)));
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = started(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The data is package: followed by the app's package name, which opens this app's own
        // details page.
        assertEquals(Uri.parse("package:" + camera.getPackageName()), settings.getData());
    }
}

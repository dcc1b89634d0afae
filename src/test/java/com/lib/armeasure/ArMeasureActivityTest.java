/*
 * Robolectric tests that drive the ARCore measuring screen from outside. One test has neither a
 * scripted world nor an ARCore package, so the screen must finish at once and start the prompt
 * dialog. The other tests call openWithWorld to install a ScriptedWorld and a package under
 * ARCore's name, then run frames until the floor is found and tap the scene view. They check the
 * tip text, button states, scene child counts, the length label and the saved record. The expected
 * length comes from floorPoint, which works out each tap's floor hit by its own projection rather
 * than the screen's code.
 */
package com.lib.armeasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.ar.core.ScriptedWorld;
import com.google.ar.sceneform.ArSceneView;
import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.rendering.ViewRenderable;
import com.lib.armeasure.arcore.ScanArFragment;
import com.smart.scan.R;
import com.smart.scan.TestServer;
import com.smart.scan.armeasure.ArMeasurePromptDialog;
import com.smart.scan.camera.ScanDataManager;
import com.smart.scan.dao.ScanResultBean;
import com.smart.scan.os.AppInitializer;
import com.smart.scan.share.ui.ShareActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArMeasureActivityTest {
    /**
     * Metres between camera and floor. The same value places the camera in openWithWorld and
     * scales the rays in floorPoint, so the expected lengths only hold while both use it.
     */
    private static final float CAMERA_HEIGHT = 1.5f;
    /**
     * Vertical field of view in degrees. The scripted world and floorPoint must share it for the
     * tap projections to agree.
     */
    private static final float FOV_Y = 60f;

    @Before
    public void setUp() {
        AppInitializer.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // The installed world is static state, so it is removed after each test; the first test
        // depends on no world being present.
        ScriptedWorld.uninstall();
    }

    @Test
    public void withoutArCoreTheScreenShowsThePromptAndCloses() {
        // start() takes no context, so the intent is read back from the application shadow and
        // then used to build the activity.
        ArMeasureActivity.start();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ArMeasureActivity.class.getName(), intent.getComponent().getClassName());

        // With no world and no ARCore package installed, create() alone must end with the activity
        // finishing.
        ArMeasureActivity activity = Robolectric.buildActivity(ArMeasureActivity.class, intent).create().get();

        assertTrue(activity.isFinishing());
        Intent prompt = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ArMeasurePromptDialog.class.getName(), prompt.getComponent().getClassName());
    }

    @Test
    public void twoTapsOnThePlaneMeasureAndBackAndClearStepBack() {
        ArMeasureActivity activity = openWithWorld();
        TextView tip = activity.findViewById(R.id.tv_tip);
        // Before any frames the tip shows the scanning text, and a tap at this stage must add no
        // node to the scene.
        assertEquals("正在识别3D环境", tip.getText().toString());
        ArSceneView sceneView = sceneView(activity);
        tap(sceneView, 100, 100);
        assertEquals(0, sceneView.getScene().getChildren().size());

        // Half a second of looper time lets the scripted world reach the frame on which the floor
        // is found, and the tip changes to ask for a start point.
        frames();
        assertEquals("请选择测量起点", tip.getText().toString());
        int w = sceneView.getWidth();
        int h = sceneView.getHeight();
        tap(sceneView, w * 0.25f, h * 0.5f);
        assertEquals("请选择测量终点", tip.getText().toString());
        // After only the start point, back is already usable but save stays disabled until the
        // segment is complete.
        assertTrue(activity.findViewById(R.id.tv_back).isEnabled());
        assertFalse(activity.findViewById(R.id.tv_save).isEnabled());
        tap(sceneView, w * 0.75f, h * 0.8f);

        assertEquals(View.GONE, tip.getVisibility());
        assertTrue(activity.findViewById(R.id.tv_save).isEnabled());
        double[] a = floorPoint(w * 0.25f, h * 0.5f, w, h);
        double[] b = floorPoint(w * 0.75f, h * 0.8f, w, h);
        // The label must equal the straight floor distance between the two hits, formatted by the
        // same formatLength the screen uses, so only the geometry is under test.
        assertEquals(ArMeasureHelper.formatLength(Math.hypot(a[0] - b[0], a[1] - b[1])), label(sceneView));
        // A third tap after a finished segment must leave four child nodes in the scene.
        tap(sceneView, w * 0.5f, h * 0.5f);
        assertEquals(4, sceneView.getScene().getChildren().size());

        // Back undoes only the end point: the tip asks for an end point again, the label is gone
        // and one node remains.
        activity.findViewById(R.id.tv_back).performClick();
        assertEquals("请选择测量终点", tip.getText().toString());
        assertNull(label(sceneView));
        assertEquals(1, sceneView.getScene().getChildren().size());
        // Clear returns to the start-point tip, empties the scene and disables itself because
        // nothing is left to clear.
        activity.findViewById(R.id.tv_clear).performClick();
        assertEquals("请选择测量起点", tip.getText().toString());
        assertEquals(0, sceneView.getScene().getChildren().size());
        assertFalse(activity.findViewById(R.id.tv_clear).isEnabled());
    }

    @Test
    public void saveFilesTheScreenshotAndOpensTheShareScreen() {
        ArMeasureActivity activity = openWithWorld();
        ArSceneView sceneView = sceneView(activity);
        frames();
        tap(sceneView, 40, 60);
        tap(sceneView, sceneView.getWidth() - 40, sceneView.getHeight() - 60);

        activity.findViewById(R.id.tv_save).performClick();
        // A one-element array lets the lambda keep the intent it finds, since captured locals must
        // be effectively final.
        Intent[] started = {null};
        // Saving finishes asynchronously, so the looper is idled until the activity has started
        // another screen.
        TestServer.idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);

        assertEquals(ShareActivity.class.getName(), started[0].getComponent().getClassName());
        List<ScanResultBean> stored = ScanDataManager.queryByTypes(new String[]{"MEASURE"});
        assertEquals(1, stored.size());
        // The title prefix is the featureName passed in paramsJson, followed by a space.
        assertTrue(stored.get(0).getTitle().startsWith("测距 "));
    }

    /** Installs a floor 1.5 m under a camera looking straight down, found on the tenth frame, and opens the screen. */
    private static ArMeasureActivity openWithWorld() {
        // The field of view passed here is FOV_Y, so the world's projection matches floorPoint's.
        ScriptedWorld world = new ScriptedWorld(0f, 6f, 6f, 10, FOV_Y);
        world.setCamera(0f, CAMERA_HEIGHT, 0f, -90f);
        ScriptedWorld.install(world);
        // A package under ARCore's name is the second condition for support; the world alone is
        // not enough (see ArMeasureHelperTest).
        PackageInfo arCore = new PackageInfo();
        arCore.packageName = "com.google.ar.core";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(arCore);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArMeasureActivity.class)
                .putExtra("paramsJson", "{\"featureName\":\"测距\"}");
        // setup() runs the lifecycle through to a visible, laid-out window, so the scene view has
        // the width and height the taps use.
        return Robolectric.buildActivity(ArMeasureActivity.class, intent).setup().get();
    }

    private static ArSceneView sceneView(ArMeasureActivity activity) {
        // The fragment is found by its tag; the cast fails if another fragment type is registered
        // under that tag.
        ScanArFragment fragment = (ScanArFragment) activity.getSupportFragmentManager().findFragmentByTag("ArMeasure");
        return fragment.getArSceneView();
    }

    private static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart make a short tap, sent straight to the view.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Where the ray through a view pixel meets the floor, as (x, z), for the camera looking straight down. */
    private static double[] floorPoint(float px, float py, int w, int h) {
        // The pixel is mapped to [-1, 1] and scaled by tan(FOV_Y/2), with the horizontal axis also
        // scaled by the aspect ratio. Looking straight down, the ray meets the floor at
        // CAMERA_HEIGHT, so screen right becomes +x and screen up becomes -z. For example, on a
        // 1000x1000 view, px = 250 gives right = -0.5 * 0.577 = -0.289, so x = -0.433 m.
        double tan = Math.tan(Math.toRadians(FOV_Y / 2));
        double right = (2.0 * px / w - 1) * tan * w / h;
        double up = (1 - 2.0 * py / h) * tan;
        return new double[]{CAMERA_HEIGHT * right, -CAMERA_HEIGHT * up};
    }

    private static String label(ArSceneView sceneView) {
        // The first node carrying a ViewRenderable is taken as the label, and its view must be a
        // TextView; null means no label is shown.
        for (Node node : sceneView.getScene().getChildren()) {
            if (node.getRenderable() instanceof ViewRenderable) {
                return ((TextView) ((ViewRenderable) node.getRenderable()).getView()).getText().toString();
            }
        }
        return null;
    }
}

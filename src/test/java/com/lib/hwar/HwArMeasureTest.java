/*
 * Drives HwArActivity without a real GL surface by calling its renderer callbacks on the test
 * thread, idling the main looper after each frame. ARSession's static world supplies the camera
 * pose, set by cameraAt and camera, and the planes. open() runs frames first without and then with
 * a ground plane. Results are read from private fields by reflection: the current measure mode,
 * its lines and height renderers, and the button manager. A renamed field breaks these tests
 * rather than the screen. The tests cover line measuring and units, tapping a line, undo and
 * delete, button updates from another thread, height mode, saving, and an engine that is not
 * ready.
 */
package com.lib.hwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.ConditionVariable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.hiar.AREnginesApk;
import com.huawei.hiar.ARPlane;
import com.huawei.hiar.ARPose;
import com.huawei.hiar.ARSession;
import com.lib.hwar.layerrender.ArHeightRenderer;
import com.lib.hwar.layerrender.ArLineRenderer;
import com.lib.hwar.layerrender.ArRulerRenderer;
import com.lib.hwar.mode.HeightMeasureMode;
import com.lib.hwar.mode.LineMeasureMode;
import com.lib.hwar.mode.MeasureMode;
import com.lib.hwar.ui.UiButtonManager;
import com.lib.hwar.ui.UiController;
import com.smart.scan.TestServer;
import com.smart.scan.armeasure.ArMeasurePromptDialog;
import com.smart.scan.camera.ScanDataManager;
import com.smart.scan.dao.ScanResultBean;
import com.smart.scan.os.AppInitializer;
import com.smart.scan.share.ui.ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

/**
 * The AR-engine measuring screen on the scripted world of the AR Engine stand-in: a ground plane at y = 0 and a
 * camera 1.5 m above it, pitched 45 degrees down, so the screen centre hits the ground 1.5 m ahead.
 */
@RunWith(RobolectricTestRunner.class)
public class HwArMeasureTest {
    /**
     * Minus 45 degrees in radians, which tilts the camera down toward the ground.
     */
    private static final float PITCH = (float) Math.toRadians(-45);

    private Application app;
    private ActivityController<HwArActivity> controller;
    private HwArActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppInitializer.init(app);
        ShadowSystemProperties.override("ro.product.manufacturer", "HUAWEI");
        // The world is static, so planes and the pose left by an earlier test are cleared before
        // the camera is placed.
        ARSession.resetWorld();
        cameraAt(0f);
        ArInitializer.initialize(app);
    }

    private static void cameraAt(float x) {
        camera(x, PITCH);
    }

    private static void camera(float x, float pitch) {
        // A rotation about the x axis by pitch as the quaternion (sin(p/2), 0, 0, cos(p/2)). For
        // PITCH that is about (-0.383, 0, 0, 0.924); pitch 0 gives the identity, a level camera.
        ARSession.setCameraPose(new ARPose(new float[]{x, 1.5f, 0f},
                new float[]{(float) Math.sin(pitch / 2), 0f, 0f, (float) Math.cos(pitch / 2)}));
    }

    private void open(int measureType) {
        Intent intent = new Intent(app, HwArActivity.class).putExtra("measureType", measureType)
                .putExtra("paramsJson", "{\"featureName\":\"测距\"}");
        controller = Robolectric.buildActivity(HwArActivity.class, intent).setup();
        activity = controller.get();
        // The surface callbacks get null GL objects. Only the 1080x1920 size matters, because it
        // sets the screen space used by hit tests such as hitTestScreen.
        activity.onSurfaceCreated(null, null);
        activity.onSurfaceChanged(null, 1080, 1920);
        // the engine scans for a while (the guide shows), then finds the ground
        frames(4);
        // The plane is added only after four frames, so the screen first runs with no ground
        // found.
        ARSession.setPlanes(Collections.singletonList(ARPlane.horizontal(0f, 0f, -1.5f, 4f, 4f)));
        frames(4);
    }

    private void frames(int n) {
        for (int i = 0; i < n; i++) {
            // Each frame is followed by a looper idle so that UI changes posted from the frame
            // apply before the next one.
            activity.onDrawFrame(null);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private List<ArLineRenderer> lines() throws Exception {
        MeasureMode mode = (MeasureMode) field(HwArActivity.class, "currentMeasureMode").get(activity);
        return (List<ArLineRenderer>) field(LineMeasureMode.class, "lines").get(mode);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** "+" at the centre's ground hit, the camera moves 30 cm sideways, "+" again. */
    private void measureLine() {
        // Both points are the centre's ground hit: the camera keeps its pitch and moves only along
        // x, so the second hit lies 0.3 m to the side of the first at the same depth, giving a
        // 0.30 m line. Frames run between the steps so each pose is seen before a click.
        cameraAt(0f);
        frames(2);
        click(R.id.iv_start_point);
        frames(3);
        cameraAt(0.3f);
        frames(3);
        click(R.id.iv_start_point);
        frames(3);
    }

    @Test
    public void lineModeMeasuresTheSegmentBetweenTwoPlaneHits() throws Exception {
        open(0);
        measureLine();
        List<ArLineRenderer> lines = lines();
        assertEquals(1, lines.size());
        assertEquals("30 cm", lines.get(0).getLengthText());

        // The more button opens the unit dialog. Choosing inches closes it, and after two frames
        // the same 0.3 m line reads 11.81 in, shown as a whole "12 in".
        click(R.id.more);
        Dialog unitDialog = ShadowDialog.getLatestDialog();
        assertTrue(unitDialog instanceof MeasureUnitDialog && unitDialog.isShowing());
        unitDialog.findViewById(R.id.rb_unit_inch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(unitDialog.isShowing());
        frames(2);
        assertEquals("12 in", lines().get(0).getLengthText());
    }

    @Test
    public void aShortTapOnALinesMiddleLeavesTheLine() throws Exception {
        open(0);
        measureLine();
        ArLineRenderer line = lines().get(0);
        float[] middle = null;
        for (int y = 0; y < 1920 && middle == null; y += 4) {
            for (int x = 0; x < 1080 && middle == null; x += 4) {
                ArRulerRenderer.HitResult hit = line.hitTestScreen(x, y);
                if (hit.isHit() && hit.getIndex() == 2) {
                    middle = new float[] {x, y};
                }
            }
        }
        View surface = activity.findViewById(R.id.surfaceview);
        long now = SystemClock.uptimeMillis();
        // A 50 ms down-up on the surface is a short tap. Afterwards the line must still exist with
        // the same length.
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, middle[0], middle[1], 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, middle[0], middle[1], 0));
        frames(2);
        assertEquals(1, lines().size());
        assertEquals("30 cm", lines().get(0).getLengthText());
    }

    @Test
    public void undoRemovesTheLastLineAndDeleteClearsAll() throws Exception {
        open(0);
        measureLine();
        assertEquals(1, lines().size());
        // Revoke removes only the latest line; the second half then measures a new line and clears
        // everything with delete.
        click(R.id.iv_revoke);
        frames(2);
        assertTrue(lines().isEmpty());

        measureLine();
        assertEquals(1, lines().size());
        click(R.id.delete);
        frames(2);
        assertTrue(lines().isEmpty());
    }

    @Test
    public void buttonStatesSetTwiceOnTheGlThreadEndAsTheLastSet() throws Exception {
        open(0);
        // The button manager sits in a private field of UiController, read from the activity's
        // measureView.
        UiButtonManager buttons = (UiButtonManager) field(UiController.class, "buttonManager").get(activity.measureView);
        int revokeDeletePicture = UiButtonManager.REVOKE_BIT | UiButtonManager.DELETE_MASK | 0x10;
        buttons.setButtonStates(revokeDeletePicture);
        // off and on again before the main thread gets to the first change
        Thread glThread = new Thread(() -> {
            // Off and on again from another thread. After the looper runs, the views must show the
            // last mask and not the intermediate 0, whatever order the posted updates take.
            buttons.setButtonStates(0);
            buttons.setButtonStates(revokeDeletePicture);
        });
        glThread.start();
        // Joining makes sure both calls are done before the main looper processes what they
        // posted.
        glThread.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.iv_revoke).isEnabled());
        assertTrue(activity.findViewById(R.id.delete).isEnabled());
        assertTrue(activity.findViewById(R.id.tv_save).isEnabled());
    }

    @Test
    public void heightModeShowsTheHeightOfTheHeadPointOverTheGround() throws Exception {
        open(1);
        // The first point is the foot, at the centre's ground hit: at height 1.5 m and 45 degrees
        // down, that is 1.5 m ahead.
        click(R.id.iv_start_point);
        frames(3);
        // the camera turns up until the centre aims 1.5 m above the foot
        camera(0f, 0f);
        // Once level (pitch 0), the centre ray runs horizontally at the camera's 1.5 m height, so
        // the head point sits 1.5 m over the foot and the first renderer must read "1.50 m".
        frames(4);
        MeasureMode mode = (MeasureMode) field(HwArActivity.class, "currentMeasureMode").get(activity);
        assertTrue(mode instanceof HeightMeasureMode);
        ArHeightRenderer[] renderers = (ArHeightRenderer[]) field(HeightMeasureMode.class, "heightRenderers").get(mode);
        assertEquals("1.50 m", renderers[0].getText());
    }

    @Test
    public void saveSendsTheScreenshotToTheMainServiceWhichOpensTheShareScreen() throws Exception {
        open(0);
        measureLine();
        // the save button waits for the GL thread to end its frame
        ConditionVariable gate = activity.sessionGate;
        // The save click waits on sessionGate. This thread ends a frame after 300 ms and opens the
        // gate in finally, so the click cannot block forever even if the sleep is interrupted.
        Thread glThread = new Thread(() -> {
            try {
                Thread.sleep(300);
                activity.onDrawFrame(null);
            } catch (InterruptedException ignored) {
            } finally {
                gate.open();
            }
        });
        glThread.start();
        // The click runs on the test thread and returns only once the gate is open; the join and
        // one more frame then let the save continue.
        click(R.id.tv_save);
        glThread.join();
        frames(1);
        Intent[] started = {null};
        TestServer.idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(ShareActivity.class.getName(), started[0].getComponent().getClassName());
        // Exactly one MEASURE record must have been stored by the save.
        List<ScanResultBean> stored = ScanDataManager.queryByTypes(new String[]{"MEASURE"});
        assertEquals(1, stored.size());
    }

    @Test
    public void anEngineThatIsNotReadyShowsThePromptAndCloses() {
        // The engine's ready flag is static, so the finally below restores it even if an assertion
        // fails.
        AREnginesApk.setApkReady(false);
        try {
            HwArActivity screen = Robolectric.buildActivity(HwArActivity.class,
                    new Intent(app, HwArActivity.class)).setup().get();
            Intent prompt = shadowOf(app).getNextStartedActivity();
            assertEquals(ArMeasurePromptDialog.class.getName(), prompt.getComponent().getClassName());
            assertTrue(screen.isFinishing());
        } finally {
            AREnginesApk.setApkReady(true);
        }
    }
}

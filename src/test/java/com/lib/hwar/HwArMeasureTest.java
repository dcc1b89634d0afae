package com.lib.hwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.huawei.hiar.ARPlane;
import com.huawei.hiar.ARPose;
import com.huawei.hiar.ARSession;
import com.lib.hwar.layerrender.ArLineRenderer;
import com.lib.hwar.mode.LineMeasureMode;
import com.lib.hwar.mode.MeasureMode;
import com.smart.scan.os.AppInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
    private static final float PITCH = (float) Math.toRadians(-45);

    private Application app;
    private ActivityController<HwArActivity> controller;
    private HwArActivity activity;

    @Before
    public void setUp() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        app = RuntimeEnvironment.getApplication();
        AppInitializer.init(app);
        ShadowSystemProperties.override("ro.product.manufacturer", "HUAWEI");
        ARSession.resetWorld();
        cameraAt(0f);
        ArInitializer.initialize(app);
    }

    private static void cameraAt(float x) {
        ARSession.setCameraPose(new ARPose(new float[]{x, 1.5f, 0f},
                new float[]{(float) Math.sin(PITCH / 2), 0f, 0f, (float) Math.cos(PITCH / 2)}));
    }

    private void open(int measureType) {
        Intent intent = new Intent(app, HwArActivity.class).putExtra("measureType", measureType)
                .putExtra("paramsJson", "{\"type\":\"ar\"}");
        controller = Robolectric.buildActivity(HwArActivity.class, intent).setup();
        activity = controller.get();
        activity.onSurfaceCreated(null, null);
        activity.onSurfaceChanged(null, 1080, 1920);
        // the engine scans for a while (the guide shows), then finds the ground
        frames(4);
        ARSession.setPlanes(Collections.singletonList(ARPlane.horizontal(0f, 0f, -1.5f, 4f, 4f)));
        frames(4);
    }

    private void frames(int n) {
        for (int i = 0; i < n; i++) {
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

    @Test
    public void lineModeMeasuresTheSegmentBetweenTwoPlaneHits() throws Exception {
        open(0);
        click(R.id.iv_start_point);
        frames(3);
        cameraAt(0.3f);
        frames(3);
        click(R.id.iv_start_point);
        frames(3);
        List<ArLineRenderer> lines = lines();
        assertEquals(1, lines.size());
        assertEquals("30 cm", lines.get(0).getLengthText());
    }
}

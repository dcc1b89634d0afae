/*
 * Gets the AR measure service that AppInitializer registers through ServicesProvider and checks
 * its device checks and the intents it starts. setUp fakes an arm64 device with the manufacturer
 * property overridden. tearDown restores the engine's ready flag, which one test clears and which
 * is static state shared with other tests. The second test builds HwArActivity from each started
 * intent to see which mode it opens in.
 */
package com.lib.armeasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.huawei.hiar.AREnginesApk;
import com.lib.hwar.HwArActivity;
import com.lib.hwar.R;
import com.lib.service.ServicesProvider;
import com.lib.service.services.IArMeasureService;
import com.smart.scan.os.AppInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

/** The AR measure service as the app's start registers it. */
@RunWith(RobolectricTestRunner.class)
public class ArMeasureServiceTest {
    private Application app;
    private IArMeasureService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppInitializer.init(app);
        service = ServicesProvider.getArMeasureService();
        // With this ABI list and the manufacturer override, the first test expects all three
        // checks to be true.
        ShadowBuild.setSupported64BitAbis(new String[]{"arm64-v8a"});
        // a device of the AR engine's vendor (the reader keeps the first value it reads)
        ShadowSystemProperties.override("ro.product.manufacturer", "HUAWEI");
    }

    @After
    public void tearDown() {
        // The ready flag outlives the test, so it is reset here even after a failing assertion.
        AREnginesApk.setApkReady(true);
    }

    @Test
    public void theChecksFollowTheDeviceAndItsAREngine() {
        assertTrue(service.isHuaweiProduct(app));
        assertTrue(service.supportAr(app));
        assertTrue(service.supportHwAr(app));
        // Only the model changes here, and supportHwAr turns false, so that check depends on the
        // model and not only the manufacturer.
        ShadowBuild.setModel("LYA-AL00");
        assertFalse(service.supportHwAr(app));
        AREnginesApk.setApkReady(false);
        // With the engine not ready, supportAr is false as well.
        assertFalse(service.supportAr(app));
    }

    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    private boolean opensInHeightMode(Intent intent) {
        HwArActivity screen = Robolectric.buildActivity(HwArActivity.class, intent).setup().get();
        // The selected state of the type toggle serves as the mode indicator: selected means
        // height mode.
        return screen.findViewById(R.id.iv_toggle_type).isSelected();
    }

    @Test
    public void theServiceOpensTheMeasuringScreens() {
        service.initHwAr(app);
        JsonObject params = new JsonObject();
        params.addProperty("featureName", "测距");

        // Type "0" opens line mode. The intent carries FLAG_ACTIVITY_NEW_TASK because it is
        // started from the application, and the params arrive as their JSON string.
        service.startHwArActivity(app, "0", params);
        Intent line = started();
        assertEquals(HwArActivity.class.getName(), line.getComponent().getClassName());
        assertTrue((line.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(params.toString(), line.getStringExtra("paramsJson"));
        assertFalse(opensInHeightMode(line));

        service.startHwArActivity(app, "1", null);
        Intent height = started();
        // Null params become an empty paramsJson string rather than a missing extra, and type "1"
        // opens height mode.
        assertEquals("", height.getStringExtra("paramsJson"));
        assertTrue(opensInHeightMode(height));

        service.startArCoreActivity(app, params);
        assertEquals(ArMeasureActivity.class.getName(), started().getComponent().getClassName());
    }
}

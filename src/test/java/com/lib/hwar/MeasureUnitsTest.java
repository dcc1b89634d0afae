/*
 * Tests the distance texts that GraphicsKitUtils builds under unit systems "0" and "1", and how
 * opening HwArActivity replaces a stored unit value of "2" depending on locale. setUp runs the app
 * and AR initializers with the manufacturer property overridden, as the measuring tests do. The
 * expected strings show whole centimetres below a metre and two-decimal metres above it under "0",
 * and whole inches or feet and inches under "1".
 */
package com.lib.hwar;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.huawei.igraphicskit.IGFXVector3;
import com.lib.hwar.layerrender.GraphicsKitUtils;
import com.lib.hwar.utils.PreferencesUtil;
import com.smart.scan.os.AppInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

/** The length texts of the AR-engine screen and how its unit setting is resolved. */
@RunWith(RobolectricTestRunner.class)
public class MeasureUnitsTest {
    private static final String UNIT_KEY = "persist_never_restore_unit_value";
    private static final IGFXVector3 ORIGIN = new IGFXVector3(0f, 0f, 0f);

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppInitializer.init(app);
        ShadowSystemProperties.override("ro.product.manufacturer", "HUAWEI");
        ArInitializer.initialize(app);
    }

    private static String length(float metres) {
        // The distance runs from the origin along x only, so the text depends on the metre count
        // alone.
        return GraphicsKitUtils.describeDistance(ORIGIN, new IGFXVector3(metres, 0f, 0f));
    }

    @Test
    public void lengthsAreWholeCentimetresUnderAMetreThenMetresOrWholeInches() {
        // Read with a default of "2", the stored value is already "0" after setUp.
        assertEquals("0", PreferencesUtil.readString("persist_never_restore", UNIT_KEY, "2"));
        GraphicsKitUtils.setUnitSystem("0");
        // 0.4 cm shows as 1 cm and 30.5 cm as 31 cm, so short lengths never read as 0. From 1 m
        // on, two decimals of metres are shown.
        assertEquals("1 cm", length(0.004f));
        assertEquals("31 cm", length(0.305f));
        assertEquals("1.23 m", length(1.234f));
        GraphicsKitUtils.setUnitSystem("1");
        assertEquals("12 in", length(0.3f));
        // 1.0 m is 39.37 in, which is 3 ft and 3 whole inches. 0.9144 m is exactly 36 in, which
        // prints as "3 ft" with no inch part.
        assertEquals("3 ft 3 in", GraphicsKitUtils.formatDistanceValue(1.0));
        assertEquals("3 ft", GraphicsKitUtils.formatDistanceValue(0.9144));
    }

    private String unitAfterOpeningTheScreen() {
        // The stored "2" is what opening the screen must replace with the locale's unit.
        PreferencesUtil.writeString(UNIT_KEY, "2");
        Robolectric.buildActivity(HwArActivity.class, new Intent(app, HwArActivity.class)).setup();
        return PreferencesUtil.readString("persist_never_restore", UNIT_KEY, "2");
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void theLocaleUnitBecomesInchesInTheUs() {
        assertEquals("1", unitAfterOpeningTheScreen());
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void theLocaleUnitBecomesCentimetresElsewhere() {
        assertEquals("0", unitAfterOpeningTheScreen());
    }
}

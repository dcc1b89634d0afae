/*
 * Checks two static helpers of ArMeasureHelper: how formatLength picks a unit and prints two
 * decimals, and that isArCoreSupported needs both an installed ScriptedWorld and a package under
 * ARCore's name. tearDown removes the world so it does not carry into other tests.
 */
package com.lib.armeasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.google.ar.core.ScriptedWorld;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArMeasureHelperTest {

    @After
    public void tearDown() {
        ScriptedWorld.uninstall();
    }

    @Test
    public void lengthsTakeTheUnitOfTheirSize() {
        assertEquals("5.00mm", ArMeasureHelper.formatLength(0.005));
        // The unit changes at 0.01 m: 0.00999 still prints as 9.99mm, while 0.01 already prints as
        // 1.00cm. Lengths from 1 m print in metres, and 2500 m prints as 2.50km.
        assertEquals("9.99mm", ArMeasureHelper.formatLength(0.00999));
        assertEquals("1.00cm", ArMeasureHelper.formatLength(0.01));
        assertEquals("50.00cm", ArMeasureHelper.formatLength(0.5));
        assertEquals("1.00m", ArMeasureHelper.formatLength(1.0));
        assertEquals("12.35m", ArMeasureHelper.formatLength(12.3456));
        assertEquals("2.50km", ArMeasureHelper.formatLength(2500));
    }

    @Test
    public void arCoreCountsOnlyWhenTheDeviceIsCapableAndArCoreInstalled() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(ArMeasureHelper.isArCoreSupported(context));
        ScriptedWorld.install(new ScriptedWorld(0f, 1f, 1f, 1, 60f));
        assertFalse(ArMeasureHelper.isArCoreSupported(context));

        PackageInfo arCore = new PackageInfo();
        arCore.packageName = "com.google.ar.core";
        shadowOf(context.getPackageManager()).installPackage(arCore);
        // Only once the package is also registered with the package manager does the check turn
        // true.
        assertTrue(ArMeasureHelper.isArCoreSupported(context));
    }
}

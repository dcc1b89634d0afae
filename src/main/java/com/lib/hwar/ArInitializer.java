/*
 * Sets up the AR graphics, preferences and app utilities only when both device checks pass. Each
 * such call resets the stored unit to "0", which MeasureUnitDialog shows as centimetres.
 */
package com.lib.hwar;

import android.content.Context;

import com.huawei.igraphicskit.iGraphicsKitJNI;
import com.lib.hwar.utils.ArAppUtils;
import com.lib.hwar.utils.PreferencesUtil;
import com.smart.scan.library.util.DeviceChecker;

public class ArInitializer {

    public static void initialize(Context context) {
        if (ArAppUtils.isHuaweiDevice() && DeviceChecker.isModelSupported()) {
            iGraphicsKitJNI.init();
            PreferencesUtil.init(context);
            ArAppUtils.initialize(context);
            PreferencesUtil.writeString("persist_never_restore_unit_value", "0");
        }
    }
}

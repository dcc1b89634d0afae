// Stands in for the vendor ROM's build information (its ROM api level). This build runs on no
// vendor ROM, so the level is 0, as on any other Android device.
package com.huawei.hms.android;

public class HwBuildEx {

    public static class VERSION {
        public static final int EMUI_SDK_INT = 0;
    }
}

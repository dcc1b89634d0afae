package com.huawei.hms.hatool;

import android.os.Build;

public class DeviceBuild {

    /**
     * The tags of the running OS build, e.g. "release-keys".
     */
    public static String getBuildTags() {
        return Build.TAGS;
    }
}

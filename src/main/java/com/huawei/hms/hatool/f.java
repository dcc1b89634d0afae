package com.huawei.hms.hatool;

import android.os.Build;

public class f {

    /**
     * The tags of the running OS build, e.g. "release-keys".
     */
    public static String getBuildTags() {
        return Build.TAGS;
    }
}

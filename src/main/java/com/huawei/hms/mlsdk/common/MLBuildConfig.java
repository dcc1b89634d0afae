/*
 * Build constants for this common package, fixed at compile time: a non-debug release build with
 * its version code and name.
 */
package com.huawei.hms.mlsdk.common;

public final class MLBuildConfig {
    public static final boolean DEBUG = false;

    public static final String PACKAGE_NAME = "com.huawei.hms.mlsdk.common";

    /**
     * Kept deprecated; its value matches PACKAGE_NAME exactly.
     */
    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.huawei.hms.mlsdk.common";

    public static final String BUILD_TYPE = "release";

    public static final int VERSION_CODE = 30500301;

    public static final String FLAVOR = "";

    public static final String VERSION_NAME = "3.5.0.301";
}

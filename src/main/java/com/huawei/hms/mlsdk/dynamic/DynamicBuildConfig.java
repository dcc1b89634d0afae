/*
 * Build constants for the dynamic-loading library package: release build, debug off, empty flavor,
 * and the library's version code and name.
 */
package com.huawei.hms.mlsdk.dynamic;

public final class DynamicBuildConfig {
    @Deprecated
    public static final String APPLICATION_ID = "com.huawei.hms.mlsdk.dynamic";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final String LIBRARY_PACKAGE_NAME = "com.huawei.hms.mlsdk.dynamic";
    public static final int VERSION_CODE = 30500301;
    public static final String VERSION_NAME = "3.5.0.301";
}

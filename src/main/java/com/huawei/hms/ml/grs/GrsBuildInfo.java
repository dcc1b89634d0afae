/*
 * Holds compile-time constants for this module; GrsUrlHelper passes SERVICE_NAME as the service
 * name in each GRS URL lookup it makes.
 */
package com.huawei.hms.ml.grs;

public final class GrsBuildInfo {
    public static final String SERVICE_NAME = "com.huawei.cloud.mlkitservice";
    public static final String PACKAGE_NAME = "com.huawei.hms.ml.grs";
    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.huawei.hms.ml.grs";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 30500301;
    public static final String VERSION_NAME = "3.5.0.301";
    public static final String VERSION_SUFFIX = "";
}

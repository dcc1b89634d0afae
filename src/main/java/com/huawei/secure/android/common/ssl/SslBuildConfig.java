/*
 * Compile-time build constants for the SSL library package: package names, a disabled debug flag,
 * the release build type, an empty flavor, and the version code and name.
 */
package com.huawei.secure.android.common.ssl;

public final class SslBuildConfig {

    public static final String LIBRARY_PACKAGE_NAME = "com.huawei.secure.android.common.ssl";

    @Deprecated
    public static final String DEPRECATED_PACKAGE_NAME = "com.huawei.secure.android.common.ssl";

    public static final boolean DEBUG = false;

    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "";

    public static final int VERSION_CODE = 10105309;

    public static final String VERSION_NAME = "1.1.5.309";
}

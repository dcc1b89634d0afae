package com.huawei.hms.ml.common.utils;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.huawei.hms.ml.common.utils";
    @Deprecated
    public static final String APPLICATION_ID = "com.huawei.hms.ml.common.utils";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 30500301;
    public static final String VERSION_NAME = "3.5.0.301";
}

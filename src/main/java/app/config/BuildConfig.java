package app.config;

/** 应用编译相关配置类 */
public final class BuildConfig {

    public static final boolean DEBUG = false;

    public static final String PACKAGE_NAME = "com.huawei.hms.mlsdk.base";

    @Deprecated public static final String LEGACY_PACKAGE_NAME = "com.huawei.hms.mlsdk.base";

    // 应用构建类型
    public static final String BUILD_TYPE = "release";

    /** 应用内部版本号 */
    public static final int VERSION_CODE = 30500301;

    // 编译渠道
    public static final String FLAVOR = "";

    /** 应用发布版本号 */
    public static final String VERSION_NAME = "3.5.0.301";
}

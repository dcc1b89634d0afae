package executor;

/**
 * Build information of the dynamic feature component.
 */
public final class FeatureVersionInfo
{
    public static final boolean DEBUG = false;
    /**
     * Package name of the component.
     */
    public static final String PACKAGE_NAME = "com.huawei.hms.feature.dynamic";
    /** Legacy package name of the component. */
    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.huawei.hms.feature.dynamic";
    /** Build type of the component. */
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 10021300;

    /** Flavor of the current artifact. */
    public static final String FLAVOR = "";
    /** Version name in the format "major.minor.revision.corrective". */
    public static final String VERSION_NAME = "1.0.21.300";
}

package version;

/**
 * Build information of the network framework-compat component.
 */
public final class VersionInfo
{
    /** Whether this is a debug build. */
    public static final boolean DEBUG = false;
    /** Package name of the component. */
    public static final String PACKAGE_NAME = "com.huawei.hms.framework.network.frameworkcompat";
    /** Legacy package name of the component. */
    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.huawei.hms.framework.network.frameworkcompat";
    /** Build type of the current artifact. */
    public static final String BUILD_TYPE = "release";
    /** Version code of the current artifact. */
    public static final int VERSION_CODE = 50010302;
    /** Flavor of the current artifact. */
    public static final String FLAVOR = "";
    /** Version name in the format "major.minor.revision.corrective". */
    public static final String VERSION_NAME = "5.0.10.302";
}

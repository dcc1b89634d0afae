package com.huawei.hms.utils;

import android.content.Context;

import com.huawei.hms.api.ApiAvailability;

/**
 * Finds the services app among the packages that may hold it and reports its state and version
 * from the package manager.
 */
public class HMSPackageManager {
    private static HMSPackageManager instance;

    private final Context context;

    private String multiServicePackageName;

    private HMSPackageManager(Context context) {
        this.context = context;
    }

    /**
     * The manager for the context's application; a new application gets a new manager.
     */
    public static synchronized HMSPackageManager getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != appContext) {
            instance = new HMSPackageManager(appContext);
        }
        return instance;
    }

    /**
     * The intent action the services app's core service is bound with.
     */
    public String getServiceAction() {
        return ApiAvailability.aidlServicePackageName;
    }

    /**
     * The services app's package: the TV package when only that one is installed, else the phone
     * package.
     */
    public String getHMSPackageName() {
        PackageManagerHelper helper = new PackageManagerHelper(context);
        if (PackageManagerHelper.PackageStates.NOT_INSTALLED.equals(helper.getPackageStates(ApiAvailability.hwidPackageName))
                && !PackageManagerHelper.PackageStates.NOT_INSTALLED.equals(
                        helper.getPackageStates(ApiAvailability.hwidTvPackageName))) {
            return ApiAvailability.hwidTvPackageName;
        }
        return ApiAvailability.hwidPackageName;
    }

    /**
     * Looks the services app's package up again, for an app installed or removed since.
     */
    public synchronized void refreshForMultiService() {
        multiServicePackageName = getHMSPackageName();
    }

    /**
     * The services app's package as last looked up.
     */
    public synchronized String getHMSPackageNameForMultiService() {
        if (multiServicePackageName == null) {
            multiServicePackageName = getHMSPackageName();
        }
        return multiServicePackageName;
    }

    /**
     * NOT_INSTALLED, SPOOF when the package is not signed with one of the services app's
     * certificates, else ENABLED or DISABLED.
     */
    public PackageManagerHelper.PackageStates getHMSPackageStatesForMultiService() {
        String packageName = getHMSPackageNameForMultiService();
        PackageManagerHelper helper = new PackageManagerHelper(context);
        PackageManagerHelper.PackageStates state = helper.getPackageStates(packageName);
        if (PackageManagerHelper.PackageStates.NOT_INSTALLED.equals(state)) {
            return state;
        }
        String signature = helper.getPackageSignature(packageName);
        if (!ApiAvailability.signatureHms.equalsIgnoreCase(signature)
                && !ApiAvailability.signatureHwid.equalsIgnoreCase(signature)
                && !ApiAvailability.signatureHwidTv.equalsIgnoreCase(signature)) {
            return PackageManagerHelper.PackageStates.SPOOF;
        }
        return state;
    }

    /**
     * The services app's version code, 0 when it is not installed.
     */
    public int getHmsMultiServiceVersion() {
        return new PackageManagerHelper(context).getPackageVersionCode(getHMSPackageNameForMultiService());
    }

    /**
     * Whether the services app is older than the given version code.
     */
    public boolean isApkUpdateNecessary(int minVersionCode) {
        return getHmsMultiServiceVersion() < minVersionCode;
    }
}

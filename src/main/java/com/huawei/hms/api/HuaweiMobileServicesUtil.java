package com.huawei.hms.api;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.huawei.hms.android.HwBuildEx;
import com.huawei.hms.support.common.ActivityMgr;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.Checker;
import com.huawei.hms.utils.HMSPackageManager;
import com.huawei.hms.utils.PackageManagerHelper;
import com.huawei.hms.utils.ReadApkFileUtil;

/**
 * Static helpers for checking HMS Core availability and handling its errors.
 */
public abstract class HuaweiMobileServicesUtil {
    public static final String errorDialogTag = "HuaweiMobileServicesErrorDialog";

    /**
     * Creates a context for the HMS package that getHMSPackageName reports.
     */
    public static Context createHmsContext(Context context) {
        try {
            return context.createPackageContext(
                    HMSPackageManager.getInstance(context).getHMSPackageName(),
                    Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives null rather than an exception, so callers must check the
            // result.
            return null;
        }
    }

    /**
     * 获取 Error string 信息
     *
     * @param errorCode 错误码
     */
    public static String getErrorString(int errorCode) {
        return ApiAvailability.getInstance().getErrorString(errorCode);
    }

    public static int getAvailabilityCode(Context context) {
        return ApiAvailability.getInstance().getAvailabilityCode(context);
    }

    /**
     * The parameter order is the reverse of ApiAvailability.cancelNotification; the arguments are
     * swapped when passed on.
     */
    public static void cancelNotification(int dependencyStatusCode, Context context) {
       ApiAvailability.getInstance().cancelNotification(context, dependencyStatusCode);
    }

    /**
     * Checks whether HMS Core is installed, enabled, correctly signed and new enough.
     *
     * @param context The {@link Context}.
     * @param apkVersionCode The minimum required version code.
     * @return 0 when available, otherwise an error code.
     */
    public static int checkHmsAvailability(Context context, int apkVersionCode) {
        // Must come first because every following step reads from the context.
        Checker.checkNonNull(context, "context must not be null.");
        PackageManagerHelper packageManagerHelper = new PackageManagerHelper(context);
        // The name logged here is the one later used for the version code and signature lookups,
        // while the state comes from the same manager.
        String hmsPackageName=HMSPackageManager.getInstance(context).getHMSPackageNameForMultiService();
        HMSLog.i("HuaweiMobileServicesUtil", "hmsPackageName is " + hmsPackageName);
        PackageManagerHelper.PackageStates packageState = HMSPackageManager.getInstance(context).getHMSPackageStatesForMultiService();

        // Return 1 for a missing package before any signature or version is read.
        if (PackageManagerHelper.PackageStates.NOT_INSTALLED.equals(packageState)){
            HMSLog.i("HuaweiMobileServicesUtil", "HMS is not installed");
            return 1;
        }

        String hmsPath = ReadApkFileUtil.getHmsPath(context);
        // This legacy path applies only when the EMUI SDK level is below 5, the installed version
        // is below 20500000 and a certificate is found at the HMS path. A signature matching one
        // of the three known values gives 2; anything else gives 9.
        if (HwBuildEx.VERSION.EMUI_SDK_INT < 5 && packageManagerHelper.getPackageVersionCode(hmsPackageName) < 20500000
                && ReadApkFileUtil.isCertFound(hmsPath)) {
            String cert = packageManagerHelper.getPackageSignature(hmsPackageName);
            // The comparison ignores case, so the casing of the hex signature returned does not
            // matter.
            if (!ApiAvailability.signatureHms.equalsIgnoreCase(cert) && !ApiAvailability.signatureHwidTv.equalsIgnoreCase(cert) && !ApiAvailability.signatureHwid.equalsIgnoreCase(cert)){
                return 9;
            }else{
                return 2;
            }
        }else if(PackageManagerHelper.PackageStates.SPOOF.equals(packageState)){
            HMSLog.i("HuaweiMobileServicesUtil", "HMS is spoofed");
            return 9;
        }else if(PackageManagerHelper.PackageStates.DISABLED.equals(packageState)){
            HMSLog.i("HuaweiMobileServicesUtil", "HMS is disabled");
            return 3;
        }

        if (PackageManagerHelper.PackageStates.NOT_INSTALLED.equals(packageState)) {
            String cert = packageManagerHelper.getPackageSignature(hmsPackageName);
            if (!ApiAvailability.signatureHms.equalsIgnoreCase(cert) && !ApiAvailability.signatureHwidTv.equalsIgnoreCase(cert) && !ApiAvailability.signatureHwid.equalsIgnoreCase(cert)) {
                return 9;
            }
        }

        //CoreApk version does not meet minimum requirement
        HMSLog.i( "HuaweiMobileServicesUtil","connect versionCode:" + HMSPackageManager.getInstance(context).getHmsMultiServiceVersion());
        // The version check runs last, so codes 1, 9 and 3 take precedence over 2.
        if(  HMSPackageManager.getInstance(context).isApkUpdateNecessary(apkVersionCode)) {
            HMSLog.i( "HuaweiMobileServicesUtil", "The current version does not meet the minimum version requirements");
            return 2;
        }

        // 0 is returned only when no earlier check returned.
        return 0;
    }

    /**
     * Checks whether the given error code is recoverable by user action.
     *
     * @param errorCode The error code.
     * @return True if the user can resolve the error.
     */
    public static boolean isUserResolvable(int errorCode) {
        return ApiAvailability.getInstance().isUserResolvable(errorCode);
    }

    /**
     * Shows an error dialog for the error code.
     *
     * @param errorCode The error code.
     * @param activity The {@link Activity}.
     * @param requestCode request code to track the result.
     * @param listener Listener to observe cancellation of the dialog.
     * @return true on error dialog showed successfully, false on not shown.
     */
    public static boolean showErrorDialog(int errorCode, Activity activity, int requestCode,
        DialogInterface.OnCancelListener listener) {
        return ApiAvailability.getInstance().showErrorDialog(activity, errorCode, requestCode, listener);
    }

    public static boolean showErrorDialogFragment(int errorCode, Activity activity, Fragment fragment, int requestCode,
        DialogInterface.OnCancelListener listener) {
        return ApiAvailability.getInstance().showErrorDialogFragment(activity, errorCode, fragment, requestCode, listener);
    }

    /**
     * Shows an error dialog for the error code without a cancel listener.
     *
     * @param errorCode The error code.
     * @param activity The {@link Activity}.
     * @param requestCode request code to track the result.
     */
    public static boolean promptErrorDialog(int errorCode, Activity activity, int requestCode) {
        // This calls showErrorDialog with a null listener, not the abstract promptErrorDialog.
        return ApiAvailability.getInstance().showErrorDialog(activity, errorCode, requestCode, null);
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        // This routes to getErrorDialogWithListener with a null listener, not the abstract
        // getErrorDialog.
        return ApiAvailability.getInstance().getErrorDialogWithListener(activity, errorCode, requestCode, null);
    }


    public static Dialog getErrorDialogWithListener(int errorCode, Activity activity, int requestCode, DialogInterface.OnCancelListener onCancelListener) {
        return ApiAvailability.getInstance().getErrorDialogWithListener(activity, errorCode, requestCode, onCancelListener);
    }

    /**
     * Returns null instead of throwing when the HMS package name is not found.
     */
    public static Resources getHmsResources(Context context) {
        try {
            return context.getPackageManager().getResourcesForApplication(HMSPackageManager.getInstance(context).getHMSPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void initActivityManager(Application app) {
        ActivityMgr.INST.init(app);
    }

    /**
     * @deprecated Always returns an empty string.
     */
    @Deprecated
    public static String getLegacyHmsPackageName(Context context) {
        // The context is never read, so any argument, including null, gives the same empty result.
        return "";
    }
}

package com.huawei.hms.api;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.HuaweiApi;
import com.huawei.hms.common.api.HuaweiApiCallable;

import java.util.HashMap;
import java.util.Map;

/**
 * The HMS dependent availability checker tool.
 */
public abstract class ApiAvailability {
    public static final String hmsClientId = "C100636709";

    public static final String hmsSdkId = "C10132067";

    // Define HMS API Version
    public static final int apiVersion20600000 = 20600000;
    /**
     * The suffixed constants hold the same number as the unsuffixed one, so apiVersion20503000B
     * through apiVersion20503000F all compare equal to 20503000.
     */
    public static final int apiVersion20503000 = 20503000;
    public static final int apiVersion20503000B = 20503000;
    public static final int apiVersion20503000C = 20503000;
    public static final int apiVersion20503000D = 20503000;
    public static final int apiVersion20503000E = 20503000;
    public static final int apiVersion20503000F = 20503000;
    /**
     * Equal to apiVersion20600000; the suffix does not change the value.
     */
    public static final int apiVersion20600000B = 20600000;
    public static final int apiVersion20601000 = 20601000;
    public static final int apiVersion20700300 = 20700300;
    public static final int apiVersion20700300B = 20700300;
    public static final int apiVersion30000000 = 30000000;
    public static final int apiVersion30000000B = 30000000;
    public static final int apiVersion60400302 = 60400302;

    public static final String aidlServicePackageName = "com.huawei.hms.core.aidlservice";
    public static final String jumpActivityClassName = "com.huawei.hms.core.activity.JumpActivity";
    /**
     * These api name strings are the keys of apiVersions, so renaming one here also changes the
     * key used for version lookups.
     */
    public static final String huaweiIdApi = "HuaweiID.API";
    public static final String huaweiSnsApi = "HuaweiSns.API";
    public static final String huaweiPayApi = "HuaweiPay.API";
    public static final String huaweiPushApi = "HuaweiPush.API";
    public static final String huaweiGameApi = "HuaweiGame.API";
    public static final String huaweiOpenDeviceApi = "HuaweiOpenDevice.API";
    public static final String huaweiIapApi = "HuaweiIap.API";
    public static final String huaweiPpsKitApi = "HuaweiPPSkit.API";

    /**
     * Version name of the HMS SDK
     */
    public static final String versionName = "6.4.0.302";

    /**
     * @deprecated
     */
    @Deprecated
    public static final String signatureHms = "B92825C2BD5D6D6D1E7F39EECD17843B7D9016F611136B75441BC6F4D3F00F05";

    /**
     * @deprecated
     */
    @Deprecated
    public static final String signatureHwid = "3517262215D8D3008CBF888750B6418EDC4D562AC33ED6874E0D73ABA667BC3C";

    /**
     * @deprecated
     */
    @Deprecated
    public static final String signatureHwidTv = "3517262215D8D3008CBF888750B6418EDC4D562AC33ED6874E0D73ABA667BC3C";

    /**
     * @deprecated
     */
    @Deprecated
    public static final String hwidPackageName = "com.huawei.hwid";

    /**
     * @deprecated
     */
    @Deprecated
    public static final String hwidTvPackageName = "com.huawei.hwid.tv";
    /**
     * Filled once in the static block below. It is a plain HashMap, and getApiVersions hands out
     * this same instance, so a caller's change is seen by every later reader.
     */
    private static final Map<String, Integer> apiVersions = new HashMap();

    static {
        // Each key is put once; a repeated put would overwrite the earlier version. HuaweiID needs
        // 30000000, Sns, Pay, Push and Game need 20503000, OpenDevice needs 20601000, and Iap and
        // PPS kit need 20700300.
        apiVersions.put(huaweiIdApi, apiVersion30000000);
        apiVersions.put(huaweiSnsApi, apiVersion20503000);
        apiVersions.put(huaweiPayApi, apiVersion20503000);
        apiVersions.put(huaweiPushApi, apiVersion20503000);
        apiVersions.put(huaweiGameApi, apiVersion20503000);
        apiVersions.put(huaweiOpenDeviceApi, apiVersion20601000);
        apiVersions.put(huaweiIapApi, apiVersion20700300);
        apiVersions.put(huaweiPpsKitApi, apiVersion20700300);
    }

    /**
     * Public and mutable, so both a direct write and setCoreVersion change the value that
     * getCoreVersion returns to every caller. It starts at 30000100.
     */
    public static int coreVersion = 30000100;

    /**
     * Get api versions map.
     *
     * @return The {@link Map} of api name mapping to their version
     */
    public static Map<String, Integer> getApiVersions() {
        // Returns the live map, not a copy.
        return apiVersions;
    }

    /**
     * Get instance of {@link ApiAvailability}.
     *
     * @return The singleton instance of {@link ApiAvailabilityImpl}
     */
    public static ApiAvailability getInstance() {
        // All instance behaviour of this class is reached through the ApiAvailabilityImpl
        // singleton returned here.
        return ApiAvailabilityImpl.getInstance2();
    }

    /**
     * Get core version code.
     *
     * @return System core version code.
     */
    public static int getCoreVersion() {
        return coreVersion;
    }

    /**
     * Set core version code.
     *
     * @param version System core version code.
     */
    public static void setCoreVersion(int version) {
        // There is no range check; zero or a negative value is stored as given.
        coreVersion = version;
    }

    /**
     * Resolves the availability of HMS Core for the given activity.
     *
     * @param activity The {@link Activity}
     * @return Result of the async resolution.
     */
    public abstract Task<Void> resolveAvailability(Activity activity);

    /**
     * Check if this api function is not available on this platform.
     *
     * @param client      HMS Api client.
     * @param otherClient Other HMS Api client.
     * @return Result of async checking of api availability.
     */
    public abstract Task<Void> checkApisAvailability(HuaweiApi<?> client, HuaweiApi<?>... otherClient);

    /**
     * Check if this api function is not available on this platform.
     *
     * @param client      HMS Api callable.
     * @param otherClient Other HMS Api callable.
     * @return Result of async checking of api availability.
     */
    public abstract Task<Void> checkCallableAvailability(HuaweiApiCallable client, HuaweiApiCallable... otherClient);

    /**
     * Return a {@link Dialog} to resolve an HMS core error.
     *
     * @param activity The {@link Activity} that dialogs should be associated with.
     * @param errorCode The {@link ConnectionResult#getErrorCode()}.
     * @param requestCode The request code to track the result.
     */
    public abstract Dialog getErrorDialog(Activity activity, int errorCode, int requestCode);

    /**
     * Get a normal {@link PendingIntent} for the error code.
     *
     * @param context The {@link Context}.
     * @param requestCode The request code to track the result.
     * @param errorCode One of {@link ConnectionResult}.
     * @return The {@link PendingIntent} to fire.
     */
    public abstract PendingIntent getErrorPendingIntent(Context context, int errorCode, int requestCode);

    /**
     * Return the PendingIntent for a connection result.
     *
     * @param context The {@link Context}.
     * @param cr The {@link ConnectionResult}.
     * @return The {@link PendingIntent}
     */
    public abstract PendingIntent getResultPendingIntent(Context context, ConnectionResult cr);

    /**
     * Return a {@link Dialog} to resolve an HMS core error.
     *
     * @param activity The {@link Activity} that dialogs should be associated with.
     * @param errorCode The {@link ConnectionResult#getErrorCode()}.
     * @param requestCode The request code to track the result.
     * @param cancelListener The {@link DialogInterface.OnCancelListener}.
     * @return A {@link Dialog} or null if the error code is unable to be resolved.
     */
    public abstract Dialog getErrorDialogWithListener(Activity activity, int errorCode, int requestCode,
        DialogInterface.OnCancelListener cancelListener);

    /**
     * Retrieves a localized string from the applicable HMS resource.
     *
     * @param errorCode The {@link ConnectionResult#getErrorCode()}.
     * @return The resource string.
     */
    public abstract String getErrorString(int errorCode);

    /**
     * Gets the {@link Intent} that starts the {@link Activity} to resolve availability.
     *
     * @param activity The {@link Activity}.
     * @param errorCode One of {@link ConnectionResult}.
     * @return If the error is resolvable the returned {@link Intent} will prompt the activity.
     */
    public abstract Intent getResolveIntent(Activity activity, int errorCode);

    /**
     * Return a PendingIntent to start a resolution for the ConnectionResult errorCode parameter.
     *
     * @param activity The {@link Activity}.
     * @param connectionResult One of {@link ConnectionResult}.
     * @return {@link PendingIntent} to start a resolution
     */
    public abstract PendingIntent getResolutionPendingIntent(Activity activity, int connectionResult);

    /**
     * Get the client version.
     *
     * @param context The {@link Context}
     * @return The client version
     */
    public abstract int getClientVersion(Context context);

    /**
     * Gets the error code that identifies HMS Core's connection status.
     *
     * @param context The {@link Context}.
     * @return {@link ConnectionResult#SUCCESS} or another error determined by the SDK.
     */
    public abstract int getAvailabilityCode(Context context);

    /**
     * Gets client's version code or api's version code.
     *
     * @param context The {@link Context}
     * @param clientOrApiVersionCode The required version code.
     * @return Version code
     */
    public abstract int getHmsVersionCode(Context context, int clientOrApiVersionCode);

    /**
     * Check if there is a {@link PendingIntent} to start for the resolvable error code.
     *
     * @param connectionResult One of {@link ConnectionResult}.
     * @param pendingIntent The {@link PendingIntent}.
     * @return Whether there is a {@link PendingIntent} to start
     */
    public abstract boolean hasResolution(int connectionResult, PendingIntent pendingIntent);

    /**
     * Checks whether the given error code is recoverable by user action.
     *
     * @param errorCode The {@link ConnectionResult#getErrorCode()}.
     * @return True if this error code can be resolved by the user through actions otherwise false.
     */
    public abstract boolean isUserResolvable(int errorCode);

    /**
     * Cancels error notifications related to HMS Core status.
     *
     * @param context The {@link Context}.
     * @param errorCode The {@link ConnectionResult#getErrorCode()}.
     */
    public abstract void cancelNotification(Context context, int errorCode);

    /**
     * Display a resolution for a HuaweiMobileServices error if it is user resolvable.
     *
     * @param activity An Activity to resolve the error.
     * @param connectionResult One of {@link ConnectionResult}.
     * @param requestCode request code to track the result.
     */
    public abstract void resolveError(Activity activity, int connectionResult, int requestCode);

    /**
     * Display an error dialog.
     *
     * @param context The {@link Activity}.
     * @param connectionResult One of {@link ConnectionResult}.
     * @param requestCode request code to track the result.
     */
    public abstract boolean promptErrorDialog(Activity context, int connectionResult, int requestCode);

    /**
     * Report the result of a resolution.
     *
     * @param context The {@link Context}.
     * @param connectionResult The {@link ConnectionResult}.
     */
    public abstract void notifyResult(Context context, ConnectionResult connectionResult);

    /**
     * Start the resolution for Error code.
     *
     * @param activity An Activity to resolve the error.
     * @param connectionResult One of {@link ConnectionResult}.
     * @param requestCode request code to track the result.
     * @param pendingIntent {@link PendingIntent} to start a resolution.
     */
    public abstract void startResolution(Activity activity, int connectionResult, int requestCode,
        PendingIntent pendingIntent);

    /**
     * Display an error dialog.
     *
     * @param activity Current {@link Activity}.
     * @param errorCode One of {@link ConnectionResult}.
     * @param requestCode request code to track the result.
     * @param listener Listener to observe cancellation of the dialog.
     */
    public abstract boolean showErrorDialog(Activity activity, int errorCode, int requestCode,
        DialogInterface.OnCancelListener listener);

    /**
     * Display an error dialog for {@link Fragment}.
     *
     * @param activity The {@link Activity}.
     * @param errorCode One of {@link ConnectionResult}.
     * @param fragment {@link Fragment} to resolve error.
     * @param requestCode request code to track the result.
     * @param listener Listener to observe cancellation of the dialog.
     */
    public abstract boolean showErrorDialogFragment(Activity activity, int errorCode, Fragment fragment,
        int requestCode, DialogInterface.OnCancelListener listener);
}

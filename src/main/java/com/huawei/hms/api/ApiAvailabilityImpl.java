/*
 * Maps HMS availability error codes to fixes the user can act on: resolution intents that open
 * BridgeActivity with a named resolution class, pending intents that wrap them, and alert dialogs
 * whose button follows such an intent. Availability codes come from
 * HuaweiMobileServicesUtil.checkHmsAvailability, and checks on codes 1/2, 6 and 9 pick the
 * resolution class. That mapping appears in three variants: one for an Activity, one for any
 * Context, and one for the dialog button that sends codes 1 and 2 to DoNothingResolution.
 * resolveAvailability and the two check methods report through hmf Task objects completed from a
 * TaskCompletionSource.
 */
package com.huawei.hms.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.activity.BridgeActivity;
import com.huawei.hms.activity.EnableServiceActivity;
import com.huawei.hms.activity.ForegroundIntentBuilder;
import com.huawei.hms.activity.internal.BusResponseCallback;
import com.huawei.hms.activity.internal.BusResponseResult;
import com.huawei.hms.common.ErrorDialogFragment;
import com.huawei.hms.common.HuaweiApi;
import com.huawei.hms.common.api.AvailabilityException;
import com.huawei.hms.common.api.HuaweiApiCallable;
import com.huawei.hms.common.internal.ConnectionErrorMessages;
import com.huawei.hms.common.internal.DialogRedirect;
import com.huawei.hms.common.internal.Preconditions;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.update.note.AppSpoofResolution;
import com.huawei.hms.update.note.DoNothingResolution;
import com.huawei.hms.update.note.NotInstalledHmsResolution;
import com.huawei.hms.update.ui.NotInstalledHmsDialogHelper;
import com.huawei.hms.utils.Checker;
import com.huawei.hms.utils.HMSPackageManager;
import com.huawei.hms.utils.PackageManagerHelper;
import com.huawei.hms.utils.Util;

final class ApiAvailabilityImpl extends ApiAvailability {
    /**
     * Created eagerly; with the private constructor, getInstance2 is the only way to reach it.
     */
    private static final ApiAvailabilityImpl INSTANCE = new ApiAvailabilityImpl();

    private ApiAvailabilityImpl() {
    }

    /**
     * Returns null for code 0, which showErrorDialog treats as nothing to show. The title is
     * optional, and the positive button is handled by dialogRedirect.
     */
    private static Dialog buildErrorDialog(Activity activity, int errorCode, DialogRedirect dialogRedirect, DialogInterface.OnCancelListener onCancelListener) {
        if (errorCode == 0) {
            return null;
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, NotInstalledHmsDialogHelper.getDialogThemeId(activity));
        alertDialogBuilder.setMessage(ConnectionErrorMessages.getErrorMessage(activity, errorCode));
        if (onCancelListener != null) {
            alertDialogBuilder.setOnCancelListener(onCancelListener);
        }
        // Clicking the positive button runs dialogRedirect, which was built with the resolution
        // intent and request code, and errorCode also picks the button label.
        alertDialogBuilder.setPositiveButton(ConnectionErrorMessages.getErrorDialogButtonMessage(activity, errorCode), dialogRedirect);
        String errorDialogTitle = ConnectionErrorMessages.getErrorTitle(activity, errorCode);
        if (errorDialogTitle != null) {
            alertDialogBuilder.setTitle(errorDialogTitle);
        }
        return alertDialogBuilder.create();
    }

    private static Intent createBridgeIntent(Activity context, String className) {
        return BridgeActivity.getIntentStartBridgeActivity(context, className);
    }

    /**
     * Context overload used by resolveErrorIntentForContext, so the mapping works without an
     * Activity.
     */
    private static Intent createBridgeIntentFromContext(Context context, String className) {
        return BridgeActivity.getIntentStartBridgeActivity(context, className);
    }

    public static ApiAvailabilityImpl getInstance2() {
        return INSTANCE;
    }

    /**
     * Used only for the dialog button. Unlike getResolveIntent, codes 1 and 2 map to
     * DoNothingResolution here. Code 9 gets an intent only when Util.isAvailableLibExist holds; any
     * other code gives null.
     */
    private Intent resolveErrorIntent(Activity activity, int errorCode) {
        HMSLog.i("HuaweiApiAvailabilityImpl", "getErrorResolutionIntent, errorCode: " + errorCode);
        if (errorCode == 1 || errorCode == 2) {
            return createBridgeIntent(activity, DoNothingResolution.class.getName());
        }
        if (errorCode == 6) {
            return createBridgeIntent(activity, BindingFailedResolution.class.getName());
        }
        if (errorCode == 9 && Util.isAvailableLibExist(activity)) {
            return createBridgeIntent(activity, AppSpoofResolution.class.getName());
        }
        return null;
    }

    /**
     * Wraps the built dialog in an ErrorDialogFragment and shows it on the activity's framework
     * FragmentManager under tag, passing the cancel listener along; checkNonNull fails before any
     * fragment is created.
     */
    private static void showDialog(Activity activity, Dialog errorDialog, String tag, DialogInterface.OnCancelListener onCancelListener) {
        Checker.checkNonNull(activity, "activity must not be null.");
        ErrorDialogFragment.newInstance(errorDialog, onCancelListener).show(activity.getFragmentManager(), tag);
    }

    /**
     * Asks a fresh AvailabilityException for the connection result of the given object; a
     * HuaweiApi is checked as such and anything else is cast to HuaweiApiCallable. When the error
     * code is nonzero, that same exception is thrown, which ends the caller's loop.
     */
    private void checkConnectionResult(Object huaweiApi) throws AvailabilityException {
        AvailabilityException availabilityException = new AvailabilityException();
        if ((huaweiApi instanceof HuaweiApi ? availabilityException.getConnectionResult((HuaweiApi) huaweiApi) : availabilityException.getConnectionResult((HuaweiApiCallable) huaweiApi)).getErrorCode() != 0) {
            HMSLog.i("HuaweiApiAvailabilityImpl", "The service is unavailable: " + availabilityException.getMessage());
            throw availabilityException;
        }
    }

    /**
     * Checks HMS against a minimum version of 30000000 and takes one of four paths: a resolvable
     * code starts ResolutionDelegate through the bridge and the task follows the bridge's
     * callback, code 3 opens EnableServiceActivity, code 0 succeeds at once, and any other code
     * fails with AvailabilityException. The returned Task may complete only after the started
     * activity answers.
     */
    @Override
    public Task<Void> resolveAvailability(final Activity activity) {
        Preconditions.checkNotNull(activity);
        // A one-element array lets the anonymous callback below reach the completion source, since
        // the array reference is final while its element is set here.
        final com.huawei.hmf.tasks.TaskCompletionSource<Void>[] sources = new com.huawei.hmf.tasks.TaskCompletionSource[1];
        sources[0] = new com.huawei.hmf.tasks.TaskCompletionSource<>();
        Task<Void> resolveTask = sources[0].getTask();
        // This code drives both getResolveIntent and the fallback branches below; for example,
        // code 1 yields a NotInstalledHmsResolution intent and takes the bridge branch, while code
        // 3 has no resolve intent and reaches the EnableServiceActivity branch.
        int availabilityCode = getHmsVersionCode(activity.getApplicationContext(), 30000000);
        Intent resolveErrorIntent = getResolveIntent(activity, availabilityCode);
        // The bridge activity receives the resolution intent as the "resolution" extra. The
        // callback is registered before startActivity, so the bridge's answer fails or completes
        // resolveTask.
        Intent intentStartBridgeActivity = BridgeActivity.getIntentStartBridgeActivity(activity, ResolutionDelegate.class.getName());
        if (resolveErrorIntent != null) {
            ForegroundIntentBuilder.registerResponseCallback("CALLBACK_METHOD", new BusResponseCallback() {
                @Override
                public BusResponseResult innerError(Activity activity, int resultCode, String errMessage) {
                    HMSLog.e("HuaweiApiAvailabilityImpl", "Test foreground bus error: resultCode " + resultCode + ", errMessage" + errMessage);
                    // Any bus error fails the task with a new AvailabilityException; resultCode
                    // and errMessage are only logged.
                    sources[0].setException(new AvailabilityException());
                    return null;
                }

                @Override
                public BusResponseResult succeedReturn(Activity activity, int resultCode, Intent data) {
                    HMSLog.i("HuaweiApiAvailabilityImpl", "Test foreground bus success: resultCode " + resultCode + ", data" + data);
                    // Success completes the task with null whatever resultCode is, since the task
                    // carries Void.
                    sources[0].setResult(null);
                    return null;
                }
            });
            Bundle bundle = new Bundle();
            bundle.putParcelable("resolution", resolveErrorIntent);
            intentStartBridgeActivity.putExtras(bundle);
            activity.startActivity(intentStartBridgeActivity);
        } else if (availabilityCode == 3) {
            // Code 3 has no bridge resolution, so a plain explicit intent starts
            // EnableServiceActivity, and no response callback is registered on this path.
            resolveErrorIntent = new Intent();
            resolveErrorIntent.setClass(activity, EnableServiceActivity.class);
            activity.startActivity(resolveErrorIntent);
        } else if (availabilityCode == 0) {
            HMSLog.i("HuaweiApiAvailabilityImpl", "The HMS service is available.");
            sources[0].setResult(null);
        } else {
            HMSLog.e("HuaweiApiAvailabilityImpl", "Framework can not solve the availability problem.");
            sources[0].setException(new AvailabilityException());
        }
        return resolveTask;
    }

    /**
     * Runs checkConnectionResult on the first API and then on each vararg in order, all
     * synchronously, so the task is already complete when returned. For example, with A at code 0
     * and B at code 2, A passes, B throws, and the task fails with B's exception.
     */
    @Override
    public Task<Void> checkApisAvailability(HuaweiApi<?> huaweiApi, HuaweiApi<?>... huaweiApis) {
        com.huawei.hmf.tasks.TaskCompletionSource<Void> source = new com.huawei.hmf.tasks.TaskCompletionSource<>();
        Task<Void> checkTask = source.getTask();
        try {
            // A null first argument is skipped. The first unavailable API ends the loop, and the
            // exception is logged and fails the task; otherwise the task succeeds.
            if (huaweiApi != null) {
                checkConnectionResult(huaweiApi);
            }
            if (huaweiApis != null) {
                for (HuaweiApi<?> api : huaweiApis) {
                    checkConnectionResult(api);
                }
            }
            // Reached only when no check threw, so success means every non-null argument reported
            // code 0.
            source.setResult(null);
        } catch (AvailabilityException e) {
            HMSLog.i("HuaweiApiAvailabilityImpl", "checkApi has AvailabilityException " + e.getMessage());
            source.setException(e);
        }
        return checkTask;
    }

    /**
     * Same flow as checkApisAvailability for HuaweiApiCallable objects: the returned task has
     * already failed with the first unavailable callable's exception, or succeeded when none was
     * unavailable.
     */
    @Override
    public Task<Void> checkCallableAvailability(HuaweiApiCallable huaweiApiCallable, HuaweiApiCallable... huaweiApiCallables) {
        com.huawei.hmf.tasks.TaskCompletionSource<Void> source = new com.huawei.hmf.tasks.TaskCompletionSource<>();
        Task<Void> checkTask = source.getTask();
        try {
            if (huaweiApiCallable != null) {
                checkConnectionResult(huaweiApiCallable);
            }
            if (huaweiApiCallables != null) {
                for (HuaweiApiCallable callable : huaweiApiCallables) {
                    checkConnectionResult(callable);
                }
            }
            source.setResult(null);
        } catch (AvailabilityException e) {
            HMSLog.i("HuaweiApiAvailabilityImpl", "HuaweiApiCallable checkApi has AvailabilityException " + e.getMessage());
            source.setException(e);
        }
        return checkTask;
    }

    /**
     * Unlike getResolutionPendingIntent, this keeps the caller's requestCode and needs no
     * Activity; codes with no resolution, such as 0 or 3, give null.
     */
    @Override
    public PendingIntent getErrorPendingIntent(Context cxt, int errorCode, int requestCode) {
        HMSLog.i("HuaweiApiAvailabilityImpl", "Enter getResolveErrorPendingIntent, errorCode: " + errorCode + " requestCode: " + requestCode);
        Intent intent = resolveErrorIntentForContext(cxt, errorCode);
        if (intent != null) {
            return PendingIntent.getActivity(cxt, requestCode, intent, 67108864);
        }
        return null;
    }

    @Override
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        Checker.checkNonNull(activity, "activity must not be null.");
        HMSLog.i("HuaweiApiAvailabilityImpl", "Enter getErrorDialog, errorCode: " + errorCode);
        // Same as getErrorDialogWithListener with no cancel listener.
        return getErrorDialogWithListener(activity, errorCode, requestCode, null);
    }

    /**
     * Reads only the error code from cnRs, and the pending intent always uses request code 0.
     */
    @Override
    public PendingIntent getResultPendingIntent(Context cxt, ConnectionResult cnRs) {
        Preconditions.checkNotNull(cxt);
        Preconditions.checkNotNull(cnRs);
        return resolveErrorPendingIntentForContext(cxt, cnRs.getErrorCode());
    }

    /**
     * Returns null for code 0 because buildErrorDialog does; for code 3, or code 9 without the
     * available lib, the dialog is still built but its redirect receives a null intent.
     */
    @Override
    public Dialog getErrorDialogWithListener(Activity activity, int errorCode, int requestCode, DialogInterface.OnCancelListener listener) {
        Checker.checkNonNull(activity, "activity must not be null.");
        HMSLog.i("HuaweiApiAvailabilityImpl", "Enter getErrorDialog, errorCode: " + errorCode);
        // The dialog button resolves through resolveErrorIntent, not getResolveIntent, and carries
        // requestCode back to the activity.
        return buildErrorDialog(activity, errorCode, DialogRedirect.getInstance(activity, resolveErrorIntent(activity, errorCode), requestCode), listener);
    }

    @Override
    public String getErrorString(int errorCode) {
        HMSLog.i("HuaweiApiAvailabilityImpl", "Enter getErrorString, errorCode: " + errorCode);
        return ConnectionResult.getErrorString(errorCode);
    }

    /**
     * Codes 1 and 2 lead to NotInstalledHmsResolution, 6 to BindingFailedResolution, and 9 to
     * AppSpoofResolution only when Util.isAvailableLibExist is true; every other code, including
     * 0, gives null. resolveAvailability and getResolutionPendingIntent both read that null as no
     * resolution.
     */
    @Override
    public Intent getResolveIntent(Activity activity, int errorCode) {
        HMSLog.i("HuaweiApiAvailabilityImpl", "Enter getResolveErrorIntent, errorCode: " + errorCode);
        if (errorCode == 1 || errorCode == 2) {
            return createBridgeIntent(activity, NotInstalledHmsResolution.class.getName());
        }
        if (errorCode == 6) {
            return createBridgeIntent(activity, BindingFailedResolution.class.getName());
        }
        if (errorCode == 9 && Util.isAvailableLibExist(activity)) {
            return createBridgeIntent(activity, AppSpoofResolution.class.getName());
        }
        return null;
    }

    /**
     * Wraps getResolveIntent with request code 0 for every error code and returns null when no
     * intent exists.
     */
    @Override
    public PendingIntent getResolutionPendingIntent(Activity activity, int errorCode) {
        HMSLog.i("HuaweiApiAvailabilityImpl", "Enter getResolveErrorPendingIntent, errorCode: " + errorCode);
        Intent intent = getResolveIntent(activity, errorCode);
        if (intent != null) {
            return PendingIntent.getActivity(activity, 0, intent, 67108864);
        }
        return null;
    }

    /**
     * Returns 1 when the multi-service HMS package is not installed, 2 when it is installed but
     * isApkUpdateNecessary(20600000) holds, and 0 otherwise; the install check runs first, so an
     * absent package never reaches the version test.
     */
    @Override
    public int getClientVersion(Context context) {
        Checker.checkNonNull(context, "context must not be null.");
        PackageManagerHelper.PackageStates pkgState = new PackageManagerHelper(context).getPackageStates(HMSPackageManager.getInstance(context).getHMSPackageNameForMultiService());
        if (PackageManagerHelper.PackageStates.NOT_INSTALLED.equals(pkgState)) {
            return 1;
        }
        if (HMSPackageManager.getInstance(context).isApkUpdateNecessary(20600000)) {
            return 2;
        }
        return 0;
    }

    @Override
    public int getAvailabilityCode(Context context) {
        Checker.checkNonNull(context, "context must not be null.");
        // Uses the default minimum version from getCoreVersion.
        return HuaweiMobileServicesUtil.checkHmsAvailability(context, getCoreVersion());
    }

    /**
     * Same check as getAvailabilityCode but with the caller's minimum; resolveAvailability passes
     * 30000000.
     */
    @Override
    public int getHmsVersionCode(Context context, int minHmsVersion) {
        Checker.checkNonNull(context, "context must not be null.");
        return HuaweiMobileServicesUtil.checkHmsAvailability(context, minHmsVersion);
    }

    /**
     * Code 0 is never resolvable, even with a pending intent. Any other code is resolvable when a
     * pending intent is given; without one only 1, 2, 6 and 9 are. For 9 a true result does not
     * guarantee getResolveIntent returns an intent.
     */
    @Override
    public boolean hasResolution(int errorCode, PendingIntent pendingIntent) {
        if (errorCode == 0) {
            return false;
        }
        if (pendingIntent != null) {
            return true;
        }
        if (errorCode == 1 || errorCode == 2 || errorCode == 6 || errorCode == 9) {
            return true;
        }
        return false;
    }

    /**
     * Passes no pending intent, so only codes 1, 2, 6 and 9 count as user resolvable; for example,
     * 3 gives false.
     */
    @Override
    public boolean isUserResolvable(int errorCode) {
        return hasResolution(errorCode, null);
    }

    /**
     * Forwards the result's error code to cancelNotification, which shows an error dialog when cxt
     * is an Activity.
     */
    @Override
    public void notifyResult(Context cxt, ConnectionResult connResult) {
        Preconditions.checkNotNull(cxt);
        Preconditions.checkNotNull(connResult);
        cancelNotification(cxt, connResult.getErrorCode());
    }

    /**
     * Returns false only when no dialog is built, which is code 0; otherwise the dialog is shown
     * inside an ErrorDialogFragment tagged HuaweiMobileServicesErrorDialog. A null activity fails
     * in getErrorDialogWithListener before anything is shown.
     */
    @Override
    public boolean showErrorDialog(Activity activity, int errorCode, int requestCode, DialogInterface.OnCancelListener listener) {
        Dialog errorDialog = getErrorDialogWithListener(activity, errorCode, requestCode, listener);
        if (errorDialog == null) {
            return false;
        }
        showDialog(activity, errorDialog, "HuaweiMobileServicesErrorDialog", listener);
        return true;
    }

    /**
     * A given pending intent is used as is; otherwise one is derived from errorCode through
     * getResolutionPendingIntent, and when none results, as for code 0, nothing starts. The
     * outcome returns to the activity's onActivityResult under requestCode, and a
     * SendIntentException is logged and not rethrown.
     */
    @Override
    public void startResolution(Activity activity, int errorCode, int requestCode, PendingIntent pendingIntent) {
        Checker.checkNonNull(activity, "activity must not be null.");
        if (pendingIntent != null) {
            HMSLog.i("HuaweiApiAvailabilityImpl", "Enter resolveError, param pendingIntent is not null. and.errorCode: " + errorCode);
        } else {
            HMSLog.i("HuaweiApiAvailabilityImpl", "Enter resolveError, param pendingIntent is  null. get pendingIntent from error code.and.errorCode: " + errorCode);
            pendingIntent = getResolutionPendingIntent(activity, errorCode);
        }
        if (pendingIntent != null) {
            HMSLog.i("HuaweiApiAvailabilityImpl", "In resolveError, start pendingIntent.errorCode: " + errorCode);
            try {
                activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                HMSLog.e("HuaweiApiAvailabilityImpl", "Enter resolveError, start pendingIntent failed.errorCode: " + errorCode);
            }
        }
    }

    /**
     * Always derives the pending intent from errorCode, because null is passed.
     */
    @Override
    public void resolveError(Activity activity, int errorCode, int requestCode) {
        startResolution(activity, errorCode, requestCode, null);
    }

    /**
     * Shows the dialog with no cancel listener and returns whether one was shown.
     */
    @Override
    public boolean promptErrorDialog(Activity activity, int errorCode, int requestCode) {
        return showErrorDialog(activity, errorCode, requestCode, null);
    }

    /**
     * When cxt is an Activity, shows the getErrorDialog dialog directly, with no fragment and with
     * request code 0; for a non-Activity context, or a null dialog for code 0, it only logs.
     */
    @Override
    public void cancelNotification(Context cxt, int errorCode) {
        Checker.checkNonNull(cxt, "context must not be null.");
        HMSLog.i("HuaweiApiAvailabilityImpl", "Enter showErrorNotification, errorCode: " + errorCode);
        if (cxt instanceof Activity) {
            Dialog errorDialogTemp = getErrorDialog((Activity) cxt, errorCode, 0);
            if (errorDialogTemp != null) {
                errorDialogTemp.show();
                return;
            } else {
                HMSLog.i("HuaweiApiAvailabilityImpl", "showErrorNotification errorDialog can not be null");
                return;
            }
        }
        HMSLog.i("HuaweiApiAvailabilityImpl", "context not instanceof Activity");
    }

    @Override
    public boolean showErrorDialogFragment(Activity activity, int errorCode, Fragment fragment, int requestId, DialogInterface.OnCancelListener listener) {
        return showErrorDialog(activity, errorCode, requestId, listener);
    }

    /**
     * Same mapping as getResolveIntent but accepts any Context, so callers without an Activity can
     * build the intent.
     */
    public Intent resolveErrorIntentForContext(Context context, int errorCode) {
        HMSLog.i("HuaweiApiAvailabilityImpl", "Enter getResolveErrorIntent, errorCode: " + errorCode);
        if (errorCode == 1 || errorCode == 2) {
            return createBridgeIntentFromContext(context, NotInstalledHmsResolution.class.getName());
        }
        if (errorCode == 6) {
            return createBridgeIntentFromContext(context, BindingFailedResolution.class.getName());
        }
        if (errorCode == 9 && Util.isAvailableLibExist(context)) {
            return createBridgeIntentFromContext(context, AppSpoofResolution.class.getName());
        }
        return null;
    }

    /**
     * Context-based counterpart of getResolutionPendingIntent, also with request code 0;
     * getResultPendingIntent calls it.
     */
    public PendingIntent resolveErrorPendingIntentForContext(Context context, int errorCode) {
        HMSLog.i("HuaweiApiAvailabilityImpl", "Enter getResolveErrorPendingIntent, errorCode: " + errorCode);
        Intent intent = resolveErrorIntentForContext(context, errorCode);
        if (intent != null) {
            return PendingIntent.getActivity(context, 0, intent, 67108864);
        }
        return null;
    }
}

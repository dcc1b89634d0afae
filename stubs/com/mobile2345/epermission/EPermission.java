/*
 * Stand-in for the privacy/permission SDK's EPermission entry point: requests runtime permissions
 * and shows the privacy consent dialog. A request refused while the system can still ask shows its
 * retention dialog (positive: asks once more; negative: the app reports the denial); a request
 * refused for good shows a prompt that opens the app's page in the system settings.
 */
package com.mobile2345.epermission;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import com.mobile2345.permissionsdk.bean.PrivacyConfig;
import com.mobile2345.permissionsdk.listener.OnConfirmClickListener;
import com.mobile2345.permissionsdk.listener.OnPrivacyCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import permissionbean.PermissionRequest;
import permissionui.BasePermissionDialog;
import permissionui.PermissionUIConfig;
import permissionui.PrivacyUIConfig;

/**
 * Entry point of the privacy/permission SDK.
 */
public class EPermission {

    private static final String PRIVACY_DIALOG_TAG = "epermission_privacy";
    private static final String RETENTION_DIALOG_TAG = "epermission_retention";

    private static final AtomicInteger NEXT_REQUEST = new AtomicInteger();

    /**
     * Result of {@link #requestPermission}. A request counts as granted when all its permissions
     * are granted.
     */
    public interface RequestCallback {
        void onResult(PermissionRequest[] grantedList, PermissionRequest[] deniedList, boolean isAllGranted);
    }

    /**
     * Asks the system for the permissions of all requests at once and reports each request as
     * granted or denied. Permissions that are already granted are reported without asking. A
     * denied request with a retention dialog, that the system can still ask for, shows the dialog
     * instead; one with a settings guide, that the system will not ask for again, shows the guide.
     */
    public static void requestPermission(FragmentActivity activity, RequestCallback callback,
                                         PermissionRequest... requests) {
        request(activity, callback, true, requests);
    }

    private static void request(FragmentActivity activity, RequestCallback callback, boolean mayRetain,
                                PermissionRequest[] requests) {
        LinkedHashSet<String> names = new LinkedHashSet<>();
        for (PermissionRequest request : requests) {
            if (request.permissions != null) {
                Collections.addAll(names, request.permissions);
            }
        }

        List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>(1);
        launcher.add(activity.getActivityResultRegistry().register(
                "epermission_" + NEXT_REQUEST.getAndIncrement(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    launcher.get(0).unregister();
                    dispatchResult(activity, callback, mayRetain, requests, result);
                }));
        launcher.get(0).launch(names.toArray(new String[0]));
    }

    private static void dispatchResult(FragmentActivity activity, RequestCallback callback, boolean mayRetain,
                                       PermissionRequest[] requests, Map<String, Boolean> result) {
        List<PermissionRequest> granted = new ArrayList<>();
        List<PermissionRequest> denied = new ArrayList<>();
        for (PermissionRequest request : requests) {
            boolean allGranted = true;
            if (request.permissions != null) {
                for (String permission : request.permissions) {
                    if (!Boolean.TRUE.equals(result.get(permission))) {
                        allGranted = false;
                    }
                }
            }
            (allGranted ? granted : denied).add(request);
        }
        for (PermissionRequest request : denied) {
            boolean canAskAgain = false;
            for (String permission : request.permissions) {
                canAskAgain |= activity.shouldShowRequestPermissionRationale(permission);
            }
            if (mayRetain && canAskAgain && request.showRetention && request.retentionConfig != null
                    && request.retentionConfig.customDialog instanceof BasePermissionDialog) {
                showRetention(activity, callback, requests, (BasePermissionDialog) request.retentionConfig.customDialog);
                return;
            }
            if (!canAskAgain && request.showSettingGuide && request.settingConfig != null) {
                showSettingGuide(activity, request.settingConfig);
            }
        }
        callback.onResult(granted.toArray(new PermissionRequest[0]),
                denied.toArray(new PermissionRequest[0]), denied.isEmpty());
    }

    /**
     * Shows the app's retention dialog. Positive: the system is asked once more and its answer is
     * reported. Negative: the app reports the denial itself, so nothing more is reported here.
     */
    private static void showRetention(FragmentActivity activity, RequestCallback callback,
                                      PermissionRequest[] requests, BasePermissionDialog dialog) {
        OnConfirmClickListener appListener = dialog.getOnConfirmClickListener();
        dialog.setOnConfirmClickListener(new OnConfirmClickListener() {
            @Override
            public void onPositiveClick(View view) {
                if (appListener != null) {
                    appListener.onPositiveClick(view);
                }
                request(activity, callback, false, requests);
            }

            @Override
            public void onNegativeClick(View view) {
                if (appListener != null) {
                    appListener.onNegativeClick(view);
                }
            }
        });
        dialog.show(activity.getSupportFragmentManager(), RETENTION_DIALOG_TAG);
    }

    /** A prompt with the guide's texts whose button opens the app's page in the system settings. */
    private static void showSettingGuide(FragmentActivity activity, PermissionUIConfig config) {
        new AlertDialog.Builder(activity)
                .setTitle(config.title)
                .setMessage(config.subTitle == null ? config.content : config.subTitle + "\n" + config.content)
                .setPositiveButton("去设置", (d, which) -> activity.startActivity(new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null))))
                .show();
    }

    /**
     * Shows the custom privacy dialog of the config. The dialog reports the user's choice to
     * {@code callback} through {@link PrivacyConfig#privacyCallback}; without a custom dialog
     * {@link OnPrivacyCallback#onError()} is called.
     */
    public static void checkAndShowPrivacyDialogIfNeed(FragmentActivity activity, PrivacyConfig privacyConfig,
                                                       OnPrivacyCallback callback) {
        PrivacyUIConfig uiConfig = privacyConfig.privacyUIConfig;
        if (uiConfig == null || !uiConfig.useCustomDialog || uiConfig.customDialog == null) {
            callback.onError();
            return;
        }

        privacyConfig.privacyCallback = callback;
        uiConfig.customDialog.show(activity.getSupportFragmentManager(), PRIVACY_DIALOG_TAG);
    }
}

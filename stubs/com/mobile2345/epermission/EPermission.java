/*
 * Stand-in for the privacy/permission SDK's EPermission entry point: requests runtime permissions
 * and shows the privacy consent dialog.
 */
package com.mobile2345.epermission;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import com.mobile2345.permissionsdk.bean.PrivacyConfig;
import com.mobile2345.permissionsdk.listener.OnPrivacyCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import permissionbean.PermissionRequest;
import permissionui.PrivacyUIConfig;

/**
 * Entry point of the privacy/permission SDK.
 */
public class EPermission {

    private static final String PRIVACY_DIALOG_TAG = "epermission_privacy";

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
     * granted or denied. Permissions that are already granted are reported without asking.
     */
    public static void requestPermission(FragmentActivity activity, RequestCallback callback,
                                         PermissionRequest... requests) {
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
                    dispatchResult(callback, requests, result);
                }));
        launcher.get(0).launch(names.toArray(new String[0]));
    }

    private static void dispatchResult(RequestCallback callback, PermissionRequest[] requests,
                                       Map<String, Boolean> result) {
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
        callback.onResult(granted.toArray(new PermissionRequest[0]),
                denied.toArray(new PermissionRequest[0]), denied.isEmpty());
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

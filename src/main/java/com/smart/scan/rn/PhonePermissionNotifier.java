/*
 * Checks the current READ_PHONE_STATE grant and emits it as a device event to every RN page found
 * in the visible activity stack. Cached phone state is cleared before the check.
 */
package com.smart.scan.rn;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.smart.scan.library.phone.PhoneUtil;
import com.smart.scan.os.AppContext;
import com.smart.scan.os.VisibleObserver;

import java.util.List;

/**
 * Tells the open RN pages how the phone permission request ended: the event
 * "onPhonePermissionResult" with {granted}. The phone's ids are read again from then on.
 */
public class PhonePermissionNotifier {

    public static final String EVENT = "onPhonePermissionResult";

    public static void notifyResult() {
        PhoneUtil.clearPhoneState();
        // The grant is read when this runs and not passed in, so it reflects whatever the user has
        // just chosen.
        boolean granted = ContextCompat.checkSelfPermission(AppContext.getContext(),
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        List<Activity> stack = VisibleObserver.getInstance().getActivityStack();
        for (Activity activity : stack) {
            // Pages whose react context is still null are skipped and get no event.
            if (activity instanceof RNActivity && ((RNActivity) activity).getReactContext() != null) {
                // A new map is built for each page, because React Native consumes a map when it is
                // emitted and cannot send it a second time.
                WritableMap data = Arguments.createMap();
                data.putBoolean("granted", granted);
                ((RNActivity) activity).getReactContext()
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(EVENT, data);
            }
        }
    }
}

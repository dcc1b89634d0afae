/*
 * Copies a given intent through Intent's copy constructor, then overrides five extra getters. Any
 * Exception thrown while reading is caught and logged at warning level under the tag SafeIntent.
 * The getter then returns null or the caller's default.
 */
package com.huawei.secure.android.common;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Copy of an intent whose extra getters never throw: a payload that cannot be read (a bad parcel,
 * an unknown class, a value of another type) gives the default value instead.
 */
public class SafeIntent extends Intent {
    private static final String TAG = "SafeIntent";

    public SafeIntent(Intent intent) {
        super(intent);
    }

    @Override
    public Bundle getExtras() {
        try {
            return super.getExtras();
        } catch (Exception e) {
            Log.w(TAG, "getExtras exception: " + e.getMessage());
            // Null also means that there are no extras at all, so a failed read looks the same as
            // an intent without extras.
            return null;
        }
    }

    @Override
    public Bundle getBundleExtra(String name) {
        try {
            return super.getBundleExtra(name);
        } catch (Exception e) {
            Log.w(TAG, "getBundleExtra exception: " + e.getMessage());
            return null;
        }
    }

    @Override
    public String getStringExtra(String name) {
        try {
            return super.getStringExtra(name);
        } catch (Exception e) {
            Log.w(TAG, "getStringExtra exception: " + e.getMessage());
            return null;
        }
    }

    @Override
    public int getIntExtra(String name, int defaultValue) {
        try {
            return super.getIntExtra(name, defaultValue);
        } catch (Exception e) {
            Log.w(TAG, "getIntExtra exception: " + e.getMessage());
            // A failure gives the caller's default, the same value a missing key gives, so the
            // caller cannot tell the two cases apart.
            return defaultValue;
        }
    }

    @Override
    public boolean getBooleanExtra(String name, boolean defaultValue) {
        try {
            return super.getBooleanExtra(name, defaultValue);
        } catch (Exception e) {
            Log.w(TAG, "getBooleanExtra exception: " + e.getMessage());
            return defaultValue;
        }
    }
}

package com.huawei.hms.mlsdk.internal.client.adapter;

import android.content.Context;

import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.dynamic.IInitializer;

/**
 * Tells whether an analysis module can be used and asks for its download when it can't
 * (getInstance() is the one instance).
 */
public final class ModuleAdapter {
    private static final String TAG = "ModuleAdapter";

    private static final ModuleAdapter INSTANCE = new ModuleAdapter();

    private ModuleAdapter() {
    }

    public static ModuleAdapter getInstance() {
        return INSTANCE;
    }

    /**
     * Whether the module has a working delegate.
     */
    public boolean isAvailable(Context context, IInitializer initializer) {
        return initializer.isOperational();
    }

    /**
     * A module that is neither built in nor delivered by the services app has to be downloaded
     * by that app; the failure to reach it is logged.
     */
    public void notifyDownloadIfNeeded(Context context, IInitializer initializer) {
        if (!initializer.isLocalExisted() && !initializer.isRemoteExisted()) {
            SmartLog.w(TAG, "module missing, download needed: " + initializer.getLoadExceptionBundle());
        }
    }

    /**
     * Nothing is held per context.
     */
    public void release(Context context) {
    }
}

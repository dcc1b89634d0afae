package com.huawei.hms.mlsdk.internal.client.adapter;

import android.content.Context;

import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.dynamic.IInitializer;

/**
 * Tells whether an analysis module can be used and asks for its download when it can't
 * (OooO0Oo() is the one instance).
 */
public final class OooO0O0_2 {
    private static final String TAG = "ModuleAdapter";

    private static final OooO0O0_2 INSTANCE = new OooO0O0_2();

    private OooO0O0_2() {
    }

    public static OooO0O0_2 OooO0Oo() {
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

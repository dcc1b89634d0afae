package com.huawei.hms.scene.api.impl.render.defaults;

import android.os.IBinder;

import com.huawei.hms.scene.api.render.IAnalyticsApi;

/**
 * Stands for the engine when the scene module is not loaded: every call does nothing and answers
 * the caller's own fallback (0, false, empty, zero vector, identity rotation).
 */
public class DefaultAnalyticsApi implements IAnalyticsApi {
    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void apiCall(String arg0, int arg1, long arg2, long arg3) {
    }

    @Override
    public void report() {
    }

    @Override
    public void initialize() {
    }
}

// Part of the scene kit's render-engine stand-in (see Engine): the engine's usage statistics. The
// API calls are written to the log; there is no collector to report them to.
package com.huawei.hms.scene.api.impl.render;

import android.os.IBinder;
import android.util.Log;

import com.huawei.hms.scene.api.render.IAnalyticsApi;

final class AnalyticsApi implements IAnalyticsApi {
    private static final String TAG = "SceneEngine";

    private int calls;

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void apiCall(String name, int code, long begin, long end) {
        calls++;
        Log.d(TAG, name + " code " + code + " took " + (end - begin) + " ms");
    }

    @Override
    public void report() {
        Log.d(TAG, calls + " API calls");
        calls = 0;
    }

    @Override
    public void initialize() {
        calls = 0;
    }
}

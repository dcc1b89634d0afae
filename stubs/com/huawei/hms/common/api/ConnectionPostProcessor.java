// Stands in for a kit's step run once the client has connected to the services app; no kit is in
// this build.
package com.huawei.hms.common.api;

import android.app.Activity;

import com.huawei.hms.api.HuaweiApiClient;

import java.lang.ref.WeakReference;

public interface ConnectionPostProcessor {
    void run(HuaweiApiClient client, WeakReference<Activity> activity);
}

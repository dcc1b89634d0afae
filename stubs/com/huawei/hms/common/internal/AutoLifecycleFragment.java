// Stands in for the SDK's fragment that connects and disconnects clients with an activity's
// lifecycle. Nothing in this build hands it a client (HuaweiApiClientImpl.setLifecycleManagerId
// is its only link), so there is no client to stop managing: it says so in the log.
package com.huawei.hms.common.internal;

import android.app.Activity;

import com.huawei.hms.support.log.HMSLog;

public class AutoLifecycleFragment {
    private final Activity activity;

    private AutoLifecycleFragment(Activity activity) {
        this.activity = activity;
    }

    public static AutoLifecycleFragment getInstance(Activity activity) {
        return new AutoLifecycleFragment(activity);
    }

    public void stopAutoManage(int clientId) {
        HMSLog.i("AutoLifecycleFragment", "no client managed under id " + clientId + " in " + activity);
    }
}

// Stands in for the SDK's keeper of the app's activities, which its resolution screens (not in
// this build) use; it keeps the application it is given.
package com.huawei.hms.support.common;

import android.app.Application;

public enum ActivityMgr {
    INST;

    private Application application;

    public void init(Application application) {
        this.application = application;
    }
}

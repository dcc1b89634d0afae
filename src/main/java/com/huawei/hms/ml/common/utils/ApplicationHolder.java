package com.huawei.hms.ml.common.utils;

import android.app.Application;

/**
 * Holds the app's Application for the ML SDK (INSTANCE is the one instance): getApplication()
 * gives it, setApplication(Application) keeps it.
 */
public final class ApplicationHolder {
    public static final ApplicationHolder INSTANCE = new ApplicationHolder();

    private volatile Application application;

    private ApplicationHolder() {
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }
}

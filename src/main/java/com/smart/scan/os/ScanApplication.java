package com.smart.scan.os;

import android.app.Application;

import privacy.PrivacyState;

public class ScanApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.attach(this);
        VisibleObserver.watch(this);
        // Before consent nothing is started; PermissionUtil runs the initialisation once the user
        // agrees to the privacy policy.
        if (PrivacyState.isAgreed()) {
            AppInitializer.init(this);
        }
    }
}

package com.huawei.hms.framework.common;

import android.content.Context;

/**
 * The application context the network framework was started with (null before).
 */
public class ContextHolder {

    private static volatile Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }
}

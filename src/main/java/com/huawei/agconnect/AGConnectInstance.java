package com.huawei.agconnect;

import android.content.Context;

/**
 * The app-config instance: made once by initialize(Context), returned by getInstance() (null
 * before), holding the application context (getContext()).
 */
public class AGConnectInstance {
    private static volatile AGConnectInstance instance;

    private final Context context;

    private AGConnectInstance(Context context) {
        this.context = context;
    }

    public static AGConnectInstance getInstance() {
        return instance;
    }

    /**
     * Initialises the instance from the context's application context (the context itself when it
     * has none); an instance made earlier is kept.
     */
    public static synchronized void initialize(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            instance = new AGConnectInstance(appContext == null ? context : appContext);
        }
    }

    public Context getContext() {
        return context;
    }
}

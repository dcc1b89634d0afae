package com.huawei.agconnect;

import android.content.Context;

/**
 * The app-config instance: made once by OooO0oo(Context), returned by OooO0Oo() (null before),
 * holding the application context (OooO0O0()).
 */
public class OooO0OO_2 {
    private static volatile OooO0OO_2 instance;

    private final Context context;

    private OooO0OO_2(Context context) {
        this.context = context;
    }

    public static OooO0OO_2 OooO0Oo() {
        return instance;
    }

    /**
     * Initialises the instance from the context's application context (the context itself when it
     * has none); an instance made earlier is kept.
     */
    public static synchronized void OooO0oo(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            instance = new OooO0OO_2(appContext == null ? context : appContext);
        }
    }

    public Context OooO0O0() {
        return context;
    }
}

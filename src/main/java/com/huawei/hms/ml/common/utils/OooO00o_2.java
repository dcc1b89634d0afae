package com.huawei.hms.ml.common.utils;

import android.app.Application;

/**
 * Holds the app's Application for the ML SDK (OooO0O0 is the one instance): OooO00o() gives it,
 * OooO0O0(Application) keeps it.
 */
public final class OooO00o_2 {
    public static final OooO00o_2 OooO0O0 = new OooO00o_2();

    private volatile Application application;

    private OooO00o_2() {
    }

    public Application OooO00o() {
        return application;
    }

    public void OooO0O0(Application application) {
        this.application = application;
    }
}

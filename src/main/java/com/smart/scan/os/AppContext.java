package com.smart.scan.os;

import android.app.Application;
import android.content.Context;

/**
 * The application, for code that has no context of its own. The Application sets it first thing
 * in onCreate.
 */
public class AppContext {

    private static Application application;

    static void attach(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }

    public static Context get() {
        return application;
    }

    public static Application getApplication() {
        return application;
    }
}

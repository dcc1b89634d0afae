package com.smart.scan.library.util;

import android.content.Context;

import com.smart.scan.os.AppContext;

/**
 * The application context for code that is given none.
 */
public class ContextHolder {

    public static Context getContext() {
        return AppContext.getContext();
    }

    public static Context ctx() {
        return AppContext.getContext();
    }
}

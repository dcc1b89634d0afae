// Stand-in for the sign-in SDK's DataUtil (the SDK is not served and its sign-in service is not
// rebuilt): reads what the SDK keeps in its own SharedPreferences. Nothing signs in here, so a
// value is there only if something stored it.
package com.usercenter2345.library1.util;

import android.content.Context;

public class DataUtil {

    private static final String STORE = "usercenter";

    public static String getSharePreData(Context context, String key) {
        return context.getSharedPreferences(STORE, Context.MODE_PRIVATE).getString(key, "");
    }
}

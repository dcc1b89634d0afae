// Stand-in for the sign-in SDK's DataUtil (the SDK is not served and its sign-in service is not
// rebuilt): what the SDK keeps in its own SharedPreferences. The sign-in stand-in
// (com.usercenter2345.library1.UserCenterSDK) stores the session here when it signs a user in.
package com.usercenter2345.library1.util;

import android.content.Context;

public class DataUtil {

    private static final String STORE = "usercenter";

    public static String getSharePreData(Context context, String key) {
        return context.getSharedPreferences(STORE, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setSharePreData(Context context, String key, String value) {
        context.getSharedPreferences(STORE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}

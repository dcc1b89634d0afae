/*
 * Reads and writes one string in a named preferences file private to the app.
 */
package analytics.core;

import android.content.Context;

public class SharedPrefUtil {

    public static String getString(Context context, String file, String key, String defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String file, String key, String value) {
        // apply writes asynchronously, so the call returns before the value reaches disk.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}

package analytics.core;

import android.content.Context;

/**
 * Names the app the records come from.
 */
public class AppContextHolder {

    public static AppContextHolder instance = new AppContextHolder();

    public static AppContextHolder getInstance() {
        return instance;
    }

    /**
     * The package name of the app context kept by IdStorage, "" before one is set.
     */
    public String getContext() {
        Context context = IdStorage.getContext();
        return context == null ? "" : context.getPackageName();
    }
}

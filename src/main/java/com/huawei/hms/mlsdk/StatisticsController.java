package com.huawei.hms.mlsdk;

import com.huawei.hms.mlsdk.common.MLApplication;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 
 * Statistical control.
 *
 */
public final class StatisticsController {
    /**
     * One controller per app key. Lookups and inserts are guarded by locking this map.
     */
    private static Map<String, StatisticsController> instances = new HashMap<>();

    private final MLApplication app;

    private StatisticsController(MLApplication app) {
        this.app = app;
    }

    public static StatisticsController getInstance(MLApplication app) {
        String key = app.getAppKey();
        synchronized (StatisticsController.instances) {
            if (!instances.containsKey(key)) {
                // The first application seen for a key is kept. Later MLApplication objects with
                // the same key get the controller bound to the earlier one.
                instances.put(key,new StatisticsController(app));
            }
            return instances.get(key);
        }
    }


    /**
     * Check whether the statistics information is allowed to be collected. The default value is true.
     * 
     * @return Indication whether the statistics information is allowed to be collected.
     */
    public final synchronized boolean isStatisticsAllowed() {
        // Locale.ENGLISH keeps the preference key identical under any default locale. The default
        // of true applies until a value is written.
        return app.getContext().getSharedPreferences("com.huawei.hms.mlsdk", 0).getBoolean(
            String.format(Locale.ENGLISH,"statistics allowed %s", app.getAppKey()), true);
    }

    /**
     * Set whether to allow the collection of statistics.
     *
     * @param isAllowed whether to allow the collection of statistics.
     */
    public final synchronized void setStatisticsAllowed(boolean isAllowed) {
        app.getContext().getSharedPreferences("com.huawei.hms.mlsdk", 0).edit().putBoolean(
            String.format(Locale.ENGLISH,"statistics allowed %s", app.getAppKey()), isAllowed).apply();
    }
}

package com.huawei.hms.framework.network.grs.local;

import android.content.Context;
import android.text.TextUtils;

/**
 * The app's route config.
 */
public class FileRouteManager extends RouteManager {

    static final String APP_CONFIG = "grs_app_global_route_config.json";

    /**
     * A manager that reads no file and routes nothing; loaded tells whether it counts as loaded.
     */
    public FileRouteManager(boolean loaded, boolean shouldExpire) {
        super(loaded, shouldExpire);
    }

    /**
     * Reads the route config asset name, or grs_app_global_route_config.json when name is empty.
     */
    public FileRouteManager(Context context, String name, boolean shouldExpire) {
        super(false, shouldExpire);
        load(context, TextUtils.isEmpty(name) ? APP_CONFIG : name);
    }
}

package com.huawei.hms.framework.network.grs.local;

import android.content.Context;

/**
 * The route config that the SDK ships, grs_sdk_global_route_config.json.
 */
public class SdkRouteManager extends FileRouteManager {

    public SdkRouteManager(Context context, boolean shouldExpire) {
        super(context, SDK_CONFIG, shouldExpire);
    }
}

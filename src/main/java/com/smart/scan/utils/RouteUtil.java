package com.smart.scan.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.smart.scan.os.AppContext;

import java.util.Map;

/**
 * Route links of the form app://{scan_2345}/group/path?key=value, opened through the router.
 */
public class RouteUtil {

    private static final String ROUTE_PREFIX = "app://{scan_2345}";

    public static String buildRoute(String path, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(ROUTE_PREFIX + path).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    /**
     * The query parameters reach the target's extras. An empty route does nothing.
     */
    public static void open(String route) {
        if (TextUtils.isEmpty(route)) {
            return;
        }
        ARouter.getInstance().build(Uri.parse(route)).navigation(AppContext.getContext());
    }

    /**
     * Opens the route link a page names.
     */
    public static void navigate(String route) {
        open(route);
    }
}

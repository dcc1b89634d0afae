/*
 * Resolves service URLs from route configuration files bundled in the app's assets, keeping one
 * proxy per package name plus base-info code in a static map. The constructor builds a route
 * manager through initConfig and then registers the proxy. Queries go through that manager under
 * one global lock. When a lookup yields nothing and the manager reports expiry, the config is
 * reloaded with expiry on, the base info is reapplied, the proxy is re-registered and the lookup
 * is retried once.
 */
package com.huawei.hms.framework.network.grs.local;

import grs.cache.GrsCacheManager;

import route.RouteConfig;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.common.AssetsUtil;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsApp;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LocalManagerProxy {
    /**
     * Map Key: packageName + uniqueCode of the GrsBaseInfo
     * Map Value: LocalManagerProxy
     */
    private static final Map<String, LocalManagerProxy> instances = new ConcurrentHashMap<>(16);

    /**
     * Global lock that serializes access to the route manager.
     */
    private static final Object lock = new Object();

    /**
     * Replaced on every initConfig call; getRouter, applyInfo and getKeys read it without taking
     * the lock.
     */
    private RouteManager manager;

    public LocalManagerProxy(Context context, GrsBaseInfo grsBaseInfo,
        boolean shouldExpire) {
        initConfig(context, shouldExpire);
        // Registration follows initConfig, so a proxy found through getInstance already has a
        // manager. The key is a plain concatenation with no separator.
        instances.put(context.getPackageName() + grsBaseInfo.uniqueCode(), this);
    }

    public static LocalManagerProxy getInstance(String packageName, GrsBaseInfo baseInfo) {
        return instances.get(packageName + baseInfo.uniqueCode());
    }

    public static void clearServices(Context context, GrsBaseInfo baseInfo) {
        // Null when no proxy was built for this package and base info, in which case nothing is
        // cleared.
        LocalManagerProxy appGrs = getInstance(context.getPackageName(), baseInfo);
        if (appGrs != null) {
            Logger.i("LocalManagerProxy", "appGrs is not null and clear services.");
            synchronized (lock) {
                appGrs.manager.clearServices();
            }
        }
    }

    public RouteConfig getRouter() {
        return manager.getRouteConfig();
    }

    public String queryString(Context context, GrsCacheManager cacheMgr, GrsBaseInfo baseInfo,
        String serviceName, String countryOrRegionCode,
        boolean shouldExpire) {
        synchronized (lock) {
            String result =
                manager.getUrl(context, cacheMgr, baseInfo, serviceName, countryOrRegionCode, shouldExpire);
            // Reload the local config once if the lookup failed and the config has expired
            if (TextUtils.isEmpty(result) && manager.isExpired()) {
                // The reload always passes true for expiry, whatever the caller passed. The new
                // manager has no base info until applyInfo runs, so that step must come before the
                // retry.
                initConfig(context, true);
                applyInfo(baseInfo);
                instances.put(context.getPackageName() + baseInfo.uniqueCode(), this);

                // Only one reload happens per call, and this result is returned even if it is
                // still empty.
                return manager.getUrl(context, cacheMgr, baseInfo, serviceName, countryOrRegionCode, shouldExpire);
            }
            return result;
        }
    }

    public Map<String, String> queryMap(Context context, GrsCacheManager cacheMgr,
        GrsBaseInfo baseInfo,
        String serviceName, boolean shouldExpire) {
        synchronized (lock) {
            Map<String, String> routeMap = manager.getUrls(context, cacheMgr, baseInfo, serviceName, shouldExpire);
            // A null map and an empty map both count as a failed lookup here.
            if ((routeMap == null || routeMap.isEmpty()) && manager.isExpired()) {
                initConfig(context, true);
                applyInfo(baseInfo);
                instances.put(context.getPackageName() + baseInfo.uniqueCode(), this);
                return manager.getUrls(context, cacheMgr, baseInfo, serviceName, shouldExpire);
            }
            return routeMap;
        }
    }

    public void initConfig(Context context, boolean shouldExpire) {
        String[] assetsNames = AssetsUtil.list(context, GrsApp.getInstance().getBrand(""));
        // A null asset listing becomes an empty list, so the file-name checks below simply fail.
        List<String> names = assetsNames == null ? new ArrayList<String>() : Arrays.asList(assetsNames);
        String appConfigName = GrsApp.getInstance().getAppConfigName();
        Logger.i("LocalManagerProxy", "appConfigName is" + appConfigName);
        // Default manager, replaced when the app config file is among the assets or an app config
        // name is set.
        manager = new FileRouteManager(false, shouldExpire);
        if (names.contains("grs_app_global_route_config.json")
            || !TextUtils.isEmpty(appConfigName)) {
            manager = new FileRouteManager(context, appConfigName, shouldExpire);
        }
        // Fall back to the SDK config when the app config could not be loaded
        if (!manager.isLoaded()
            && names.contains("grs_sdk_global_route_config.json")) {
            manager = new SdkRouteManager(context, shouldExpire);
        }
        // The manager receives the same name list, which is empty when listing the assets returned
        // null.
        manager.loadConfig(context, names);
    }

    public void applyInfo(GrsBaseInfo baseInfo) {
        manager.applyGrsBaseInfo(baseInfo);
    }

    public Set<String> getKeys() {
        return manager.getServiceKeys();
    }
}

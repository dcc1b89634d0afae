package com.huawei.hms.framework.network.grs.local;

import grs.cache.GrsCacheManager;

import route.RouteConfig;

import android.content.Context;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsApp;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A local route config, read from a route config asset:
 * <pre>
 * {"grs_server": {"query_path": "/grs/v2.0/routes"},
 *  "services": {"service": {"CN": {"key": "address"}, "default": {"key": "address"}}}}
 * </pre>
 * A service's addresses for a country are those listed under the country, else its "default"
 * ones. The country is the service country of the base info last applied.
 */
public abstract class RouteManager {

    static final String SDK_CONFIG = "grs_sdk_global_route_config.json";

    private static final String TAG = "RouteManager";

    private static final String DEFAULT_COUNTRY = "default";

    /**
     * service -> country -> key -> address
     */
    private final Map<String, Map<String, Map<String, String>>> services = new ConcurrentHashMap<>(16);

    private final boolean shouldExpire;

    /**
     * The routing server's part, null while no config read names one
     */
    private RouteConfig routeConfig;

    private boolean loaded;

    private boolean cleared;

    private String country = "";

    protected RouteManager(boolean loaded, boolean shouldExpire) {
        this.loaded = loaded;
        this.shouldExpire = shouldExpire;
    }

    /**
     * Reads the route config asset name (in the brand's folder); the manager counts as loaded
     * once one was read.
     */
    protected void load(Context context, String name) {
        JSONObject config = read(context, name);
        if (config != null) {
            add(config, true);
            loaded = true;
        }
    }

    /**
     * Adds what the SDK's route config, when the assets list it, defines and this config does
     * not: its services, and its routing server if this config names none.
     */
    public void loadConfig(Context context, List<String> assetNames) {
        if (assetNames.contains(SDK_CONFIG)) {
            JSONObject config = read(context, SDK_CONFIG);
            if (config != null) {
                add(config, false);
            }
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Whether the services were cleared and the config is one that expires, so that it has to
     * be read again.
     */
    public boolean isExpired() {
        return shouldExpire && cleared;
    }

    public void clearServices() {
        services.clear();
        cleared = true;
    }

    public RouteConfig getRouteConfig() {
        return routeConfig == null ? new RouteConfig("") : routeConfig;
    }

    public void applyGrsBaseInfo(GrsBaseInfo baseInfo) {
        country = baseInfo.getSerCountry() == null ? "" : baseInfo.getSerCountry();
    }

    /**
     * The names of the services the config routes.
     */
    public Set<String> getServiceKeys() {
        return services.keySet();
    }

    /**
     * The service's address under key, "" if it has none.
     */
    public String getUrl(Context context, GrsCacheManager cacheManager, GrsBaseInfo baseInfo, String serviceName,
        String key, boolean shouldExpire) {
        String url = getUrls(context, cacheManager, baseInfo, serviceName, shouldExpire).get(key);
        return url == null ? "" : url;
    }

    /**
     * The service's addresses by key (empty if the config doesn't route it).
     */
    public Map<String, String> getUrls(Context context, GrsCacheManager cacheManager, GrsBaseInfo baseInfo,
        String serviceName, boolean shouldExpire) {
        Map<String, Map<String, String>> byCountry = services.get(serviceName);
        if (byCountry == null) {
            return new HashMap<>();
        }
        Map<String, String> urls = byCountry.containsKey(country) ? byCountry.get(country) : byCountry.get(DEFAULT_COUNTRY);
        return urls == null ? new HashMap<String, String>() : urls;
    }

    private void add(JSONObject config, boolean replace) {
        JSONObject server = config.optJSONObject("grs_server");
        if (server != null && (replace || routeConfig == null)) {
            routeConfig = new RouteConfig(server.optString("query_path"));
        }
        JSONObject routes = config.optJSONObject("services");
        if (routes == null) {
            return;
        }
        try {
            for (Iterator<String> names = routes.keys(); names.hasNext(); ) {
                String name = names.next();
                if (replace || !services.containsKey(name)) {
                    services.put(name, readCountries(routes.getJSONObject(name)));
                }
            }
        } catch (JSONException e) {
            Logger.w(TAG, "route config has a malformed service", e);
        }
    }

    private static Map<String, Map<String, String>> readCountries(JSONObject countries) throws JSONException {
        Map<String, Map<String, String>> byCountry = new HashMap<>(16);
        for (Iterator<String> codes = countries.keys(); codes.hasNext(); ) {
            String code = codes.next();
            JSONObject addresses = countries.getJSONObject(code);
            Map<String, String> urls = new HashMap<>(16);
            for (Iterator<String> keys = addresses.keys(); keys.hasNext(); ) {
                String key = keys.next();
                urls.put(key, addresses.getString(key));
            }
            byCountry.put(code, urls);
        }
        return byCountry;
    }

    private static JSONObject read(Context context, String name) {
        try (InputStream in = context.getAssets().open(GrsApp.getInstance().getBrand("/") + name)) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                text.write(buffer, 0, n);
            }
            return new JSONObject(new String(text.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            Logger.w(TAG, "read route config %s failed", name, e);
            return null;
        }
    }
}

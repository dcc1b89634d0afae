/*
 * Turns the routing client's services JSON text into nested maps of service name to key to
 * address. parseServices walks the top-level names and hands each nested object to toMap. Any
 * parse failure yields an empty map instead of an exception.
 */
package com.huawei.hms.framework.network.grs;

import com.huawei.hms.framework.common.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers of the routing client.
 */
public class GrsJsonUtils {

    private static final String TAG = "GrsJson";

    /**
     * Reads a services object, {@code {"service": {"key": "address"}}}, into maps. An empty or
     * malformed text gives an empty map.
     */
    public static Map<String, Map<String, String>> parseServices(String json) {
        Map<String, Map<String, String>> services = new HashMap<>(16);
        if (json == null || json.isEmpty()) {
            return services;
        }
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> names = object.keys(); names.hasNext(); ) {
                String name = names.next();
                // A service whose value is not a JSON object makes getJSONObject throw, which ends
                // the whole parse.
                services.put(name, toMap(object.getJSONObject(name)));
            }
        } catch (JSONException e) {
            Logger.w(TAG, "services are not JSON", e);
            // Dropping the services read before the failure means a partial result is never
            // returned.
            services.clear();
        }
        return services;
    }

    private static Map<String, String> toMap(JSONObject object) throws JSONException {
        Map<String, String> map = new HashMap<>(16);
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, object.getString(key));
        }
        return map;
    }
}

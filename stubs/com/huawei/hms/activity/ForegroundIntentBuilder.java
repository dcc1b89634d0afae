// Stands in for the SDK's foreground bus, by which a resolution screen answers the code that
// started it; it keeps the callbacks registered by name.
package com.huawei.hms.activity;

import com.huawei.hms.activity.internal.BusResponseCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ForegroundIntentBuilder {
    private static final Map<String, BusResponseCallback> CALLBACKS = new ConcurrentHashMap<>();

    public static void registerResponseCallback(String name, BusResponseCallback callback) {
        CALLBACKS.put(name, callback);
    }
}

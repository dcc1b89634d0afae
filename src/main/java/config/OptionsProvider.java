/*
 * Declares a configuration-options contract and keeps a process-wide registry holding one
 * OptionsProviderImpl per app id, created on first request under a shared lock. getInstance
 * prefers the application context and falls back to the given context when that is null, then uses
 * that context's package name as the key.
 */
package config;

import android.content.Context;

import com.huawei.agconnect.AGConnectOptions;
import com.huawei.agconnect.config.a.OptionsProviderImpl;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

@Deprecated
public abstract class OptionsProvider implements AGConnectOptions {
    private static final Map<String, OptionsProvider> INSTANCES = new HashMap<>();
    private static final Object LOCK = new Object();

    public abstract void loadConfig(InputStream inputStream);

    public abstract void setConfigSource(ConfigSource configSource);

    public abstract void setListener(com.huawei.agconnect.OptionsChangedListener listener);

    public abstract void setOption(String key, String value);

    public static OptionsProvider getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        Context targetContext = applicationContext != null ? applicationContext : context;
        return getInstanceForPackage(targetContext, targetContext.getPackageName());
    }

    // One cached instance per key.
    public static OptionsProvider getInstanceForPackage(Context context, String appId) {
        // Lookup and insert happen under one lock, so concurrent first calls for the same key
        // create a single instance; the context passed by the first caller is the one it keeps.
        synchronized (LOCK) {
            OptionsProvider instance = INSTANCES.get(appId);
            if (instance == null) {
                instance = new OptionsProviderImpl(context, appId);
                INSTANCES.put(appId, instance);
            }
            return instance;
        }
    }
}

/*
 * Serves options by path from a JSON config that is read lazily on the first lookup and kept until
 * replaced. Every method holds this object's lock while it touches the options map, config and
 * listener, and loadConfig and setOption call the listener only after letting the lock go.
 * setConfigSource just discards the current config, so the next getString reads the new source,
 * while loadConfig parses its stream at once.
 */
package com.huawei.agconnect.config.a;

import android.content.Context;
import android.util.Log;

import com.huawei.agconnect.OptionsChangedListener;

import config.ConfigSource;
import config.OptionsProvider;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Options read from a config JSON: the one loaded last, else the config source's stream, else
 * the asset agconnect-services.json. Values set with setOption win over the JSON.
 */
public class OptionsProviderImpl extends OptionsProvider {
    private static final String TAG = "AGConnectOptions";
    private static final String CONFIG_ASSET = "agconnect-services.json";

    private final Context context;
    private final String appId;
    /**
     * Options set by key, checked before the JSON, with the whole path taken as one key.
     */
    private final Map<String, String> options = new HashMap<>();
    private ConfigSource configSource;
    private JSONObject config;
    private OptionsChangedListener listener;

    /**
     * @param appId the key the instance is cached under (the package name by default)
     */
    public OptionsProviderImpl(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public void loadConfig(InputStream inputStream) {
        OptionsChangedListener toNotify;
        synchronized (this) {
            config = parse(inputStream);
            toNotify = listener;
        }
        // The listener is taken under the lock but called outside it, so its code never runs while
        // other threads wait on this object.
        if (toNotify != null) {
            toNotify.onOptionsChanged(this);
        }
    }

    /**
     * The source is read on the next lookup, in place of the config loaded so far.
     */
    @Override
    public synchronized void setConfigSource(ConfigSource configSource) {
        this.configSource = configSource;
        this.config = null;
    }

    @Override
    public synchronized void setListener(OptionsChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setOption(String key, String value) {
        OptionsChangedListener toNotify;
        synchronized (this) {
            options.put(key, value);
            toNotify = listener;
        }
        if (toNotify != null) {
            toNotify.onOptionsChanged(this);
        }
    }

    @Override
    public synchronized String getString(String path) {
        // containsKey rather than a null check, so an option set to null still wins and returns
        // null.
        if (options.containsKey(path)) {
            return options.get(path);
        }
        // readConfig never gives null, so this runs once; a config read as empty stays cached
        // until setConfigSource or loadConfig replaces it.
        if (config == null) {
            config = readConfig();
        }
        Object value = config;
        // Walks one name per level: "client/app_id" takes config.opt("client"), then that object's
        // opt("app_id"); a missing name or a non-object midway gives null, and a final number or
        // object comes back as its toString.
        for (String name : path.split("/")) {
            if (!(value instanceof JSONObject)) {
                return null;
            }
            value = ((JSONObject) value).opt(name);
        }
        return value == null ? null : value.toString();
    }

    private JSONObject readConfig() {
        if (configSource != null) {
            // The source is closed even when parsing fails but stays set, so the asset is never
            // read while a source exists.
            try {
                return parse(configSource.getStream());
            } finally {
                configSource.close();
            }
        }
        InputStream in = null;
        // A missing asset throws IOException and yields an empty config with a warning; the stream
        // is closed whatever happens.
        try {
            in = context.getAssets().open(CONFIG_ASSET);
            return parse(in);
        } catch (IOException e) {
            Log.w(TAG, "no " + CONFIG_ASSET + " for " + appId);
            return new JSONObject();
        } finally {
            Utils.closeQuietly(in);
        }
    }

    /**
     * Reads the whole stream as UTF-8 JSON; an unreadable stream gives an empty config.
     */
    private JSONObject parse(InputStream in) {
        if (in == null) {
            Log.w(TAG, "no config stream for " + appId);
            return new JSONObject();
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            Log.w(TAG, "config of " + appId + " not read: " + e.getMessage());
            return new JSONObject();
        }
    }
}

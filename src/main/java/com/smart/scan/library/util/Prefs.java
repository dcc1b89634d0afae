/*
 * Thin wrappers over SharedPreferences that get the Application from AppContext on every call.
 * Because of this, they only work after the Application has attached itself there. Writes use
 * apply(): the new value can be read at once, and it reaches disk later. String maps are kept as
 * one JSON string under a key, written by putMap and read back by getMap.
 */
package com.smart.scan.library.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.smart.scan.os.AppContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Key/value settings kept in the app's SharedPreferences. The calls without a store name use the
 * default store.
 */
public class Prefs {

    /**
     * The file name of the store used by every call that takes no store name.
     */
    private static final String DEFAULT_STORE = "app_prefs";

    private static SharedPreferences store(String name) {
        // AppContext.getContext() returns null until the Application attaches itself, so calling
        // any of these methods earlier throws a NullPointerException.
        return AppContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean def) {
        return store(DEFAULT_STORE).getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        store(DEFAULT_STORE).edit().putBoolean(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return store(DEFAULT_STORE).getLong(key, def);
    }

    public static void putLong(String key, long value) {
        store(DEFAULT_STORE).edit().putLong(key, value).apply();
    }

    public static boolean contains(String key) {
        return store(DEFAULT_STORE).contains(key);
    }

    public static void remove(String key) {
        store(DEFAULT_STORE).edit().remove(key).apply();
    }

    public static String getString(String storeName, String key, String def) {
        return store(storeName).getString(key, def);
    }

    public static void putString(String storeName, String key, String value) {
        store(storeName).edit().putString(key, value).apply();
    }

    /**
     * A string map kept as JSON under the key; null when nothing is stored.
     */
    public static Map<String, String> getMap(String storeName, String key) {
        // The null default tells a missing key apart from a stored empty string. Only a missing
        // key makes this method return null.
        String json = getString(storeName, key, null);
        if (json == null) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds a HashMap of
        // strings and not a raw map.
        return new Gson().fromJson(json, new TypeToken<HashMap<String, String>>() { }.getType());
    }

    public static void putMap(String storeName, String key, Map<String, String> map) {
        // Stores the map as one JSON string, which getMap with the same store and key parses back.
        putString(storeName, key, new Gson().toJson(map));
    }
}

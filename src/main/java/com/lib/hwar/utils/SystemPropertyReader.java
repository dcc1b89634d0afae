/*
 * Reads Android system properties through the ReflectClass and ReflectMethod wrappers and caches
 * the results by key in a static map. The String, boolean and int getters all pass through
 * queryProperty, which returns a cached value only when its runtime class matches the requested
 * type and otherwise queries again and overwrites the entry. Every cache access holds the class
 * monitor, so lookups are serialized. isLandscape adds its own cache of the panel orientation. The
 * static initializer builds the reflection handle that every query depends on.
 */
package com.lib.hwar.utils;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class SystemPropertyReader {
    private static final int ZERO = 0;
    private static final int ORIENTATION_LANDSCAPE = 1;
    private static final int ROTATION_LANDSCAPE_DEGREES = 90;
    /**
     * Marks orientationCache as not yet read; once set to 1 or 0 it is never reset.
     */
    private static final int UNSET = -1;
    private static final int TWO = 2;
    private static final String LOG_TAG = "OSGI_NCAM_" + SystemPropertyReader.class.getSimpleName();
    private static ReflectClass systemProperties;
    private static Class<?> hwDeliverInfoClass = null;
    private static final String ENABLED_VALUE = "ON";
    private static final String DISABLED_VALUE = "OFF";

    static {
        // If the class lookup throws ClassNotFoundException, the error is logged and
        // hwDeliverInfoClass stays null.
        try {
            systemProperties = new ReflectClass("android.os.SystemProperties");
            Log.i(LOG_TAG, "Initialize sHwDeliverInfoClass.");
            hwDeliverInfoClass = Class.forName("com.huawei.deliver.info.HwDeliverInfo");
        } catch (ClassNotFoundException e) {
            Log.e(LOG_TAG, "Initialize HwDeliverInfoClass class name invalid!");
        }
        try {
            systemProperties = new ReflectClass("android.os.SystemProperties");
        } catch (SecurityException e) {
            Log.e(LOG_TAG, "Initialize SystemProperties failed.");
        }
    }

    /**
     * A non-String result, including null when reflection yields nothing, falls back to
     * defaultValue.
     */
    private static synchronized String getStringProperty(String key, String defaultValue, Class type) {
        // The static synchronized modifier already holds this monitor, and the inner block
        // re-enters it.
        synchronized (SystemPropertyReader.class) {
            Object value = queryProperty(key, defaultValue, type, false).orElse(null);
            if (!(value instanceof String)) {
                return defaultValue;
            }
            return (String) value;
        }
    }

    static String getAdsorptionSwitch() {
        return getStringProperty("sys.huaweiar.measure.adsorption.switch", ENABLED_VALUE, String.class);
    }

    /**
     * Falls back to defaultValue whenever the query does not yield a Boolean.
     */
    private static synchronized boolean getBooleanProperty(String key, boolean defaultValue) {
        synchronized (SystemPropertyReader.class) {
            Object value = getProperty(key, defaultValue, Boolean.class).orElse(null);
            if (!(value instanceof Boolean)) {
                return defaultValue;
            }
            return (boolean) value;
        }
    }

    /**
     * Returns ZERO when the property is unset or unreadable.
     */
    public static int getDetectNum() {
        return getIntProperty("ro.ar.measure.detect_num", ZERO);
    }

    static String getRecordPath() {
        return getStringProperty("sys.huaweiar.hsdk.record.path", "", String.class);
    }

    /**
     * Falls back to defaultValue whenever the query does not yield an Integer.
     */
    private static synchronized int getIntProperty(String key, int defaultValue) {
        synchronized (SystemPropertyReader.class) {
            Object value = getProperty(key, defaultValue, Integer.class).orElse(null);
            if (!(value instanceof Integer)) {
                return defaultValue;
            }
            return (int) value;
        }
    }

    static String getReplayHitTestPath() {
        return getStringProperty("sys.huaweiar.hsdk.replay.HitTestInfo.path", "", String.class);
    }

    static String getRecordSwitch() {
        return getStringProperty("sys.huaweiar.hsdk.record.switch", DISABLED_VALUE, String.class);
    }

    static String getReplaySwitch() {
        return getStringProperty("sys.huaweiar.hsdk.replay.switch", DISABLED_VALUE, String.class);
    }

    /**
     * Keyed by property name only: reading key k as Integer caches an Integer, and a later String
     * read of k sees the class mismatch, queries again and replaces the entry with a String.
     */
    private static Map<String, Object> propertyCache = new HashMap<>();

    /**
     * Both callers in this class pass refreshCache as false, so once a value of a given type is
     * cached for a key, it is not read again.
     */
    public static synchronized Optional<Object> getProperty(String key, Object defaultValue, Class type) {
        synchronized (SystemPropertyReader.class) {
            return queryProperty(key, defaultValue, type, false);
        }
    }

    // Reads a system property by reflection, reusing a cached value of the same type unless a refresh is requested.
    private static synchronized Optional<Object> queryProperty(String key, Object defaultValue, Class type, boolean refreshCache) {
        synchronized (SystemPropertyReader.class) {
            Object value = propertyCache.get(key);
            // A cached null fails the check, so a property whose read yielded nothing is queried
            // again on the next call.
            if (!refreshCache && value != null && value.getClass() == type) {
                return Optional.ofNullable(value);
            } else {
                Log.d(LOG_TAG, "getSystemProperty " + key);
                if (type == String.class) {
                    // Strings go through an explicit ReflectMethod bound to get(String, String);
                    // booleans and ints use invokeMethod with the boxed default.
                    value = new ReflectMethod(systemProperties,
                            "get", String.class, String.class).invoke(key, defaultValue).orElse(null);
                } else if (type == Boolean.class) {
                    value = systemProperties.invokeMethod("getBoolean", key, defaultValue).orElse(null);
                } else if (type == Integer.class) {
                    value = systemProperties.invokeMethod("getInt", key, defaultValue).orElse(null);
                } else {
                    // Any other type returns empty without touching the cache.
                    Log.e(LOG_TAG, "getSystemProperty error key :" + key);
                    return Optional.empty();
                }
                Log.d(LOG_TAG, "getSystemProperty " + key);
                // Stores the value even when it is null; the null check above then forces a fresh
                // query next time.
                propertyCache.put(key, value);
                return Optional.ofNullable(value);
            }
        }
    }

    static boolean isCenterPlaneEnabled() {
        return getBooleanProperty("ro.ar.measure.center_plane", false);
    }

    static boolean isEdgePointEnabled() {
        return getBooleanProperty("ro.ar.measure.edge_point", false);
    }

    static boolean isThermalClosed() {
        return getBooleanProperty("ro.measure.close_thermal", false);
    }

    static boolean isJustSlamAndBackgroundDraw() {
        return getBooleanProperty("ro.ar.measure.just_slam_and_background_draw", false);
    }

    private static int orientationCache = UNSET;

    /**
     * Returns false without reading any property when ArAppUtils' device check fails.
     */
    static boolean isLandscape() {
        boolean isHuaweiDevice = ArAppUtils.isHuaweiDevice();
        if (!isHuaweiDevice) {
            Log.w(LOG_TAG, "not support isLandscape");
            return false;
        }
        if (orientationCache == UNSET) {
            int orientation = getIntProperty("ro.panel.hw_orientation", 0);
            // Only exactly 90 counts as landscape; 0, 270 or a missing property all cache 0 and
            // return false for the rest of the process.
            if (orientation == ROTATION_LANDSCAPE_DEGREES) {
                orientationCache = ORIENTATION_LANDSCAPE;
            } else {
                orientationCache = 0;
            }
        }
        return orientationCache == ORIENTATION_LANDSCAPE;
    }

    static boolean isPlanePointCloudEnabled() {
        return getBooleanProperty("ro.ar.measure.plane_point_cloud", false);
    }

    static boolean isMeshInfoEnabled() {
        return getBooleanProperty("ro.ar.measure.mesh_info", false);
    }

    /**
     * This and the shape detect and render engine flags default to true; the other boolean flags
     * here default to false.
     */
    static boolean isRenderDrawEnabled() {
        return getBooleanProperty("ro.ar.measure.render_draw", true);
    }

    static boolean isShapeDetectEnabled() {
        return getBooleanProperty("ro.ar.measure.shape_detect", true);
    }

    static boolean isRenderEngineEnabled() {
        return getBooleanProperty("ro.ar.measure.render_engine", true);
    }
}

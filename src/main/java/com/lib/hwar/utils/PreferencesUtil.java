package com.lib.hwar.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Static wrapper over the app's SharedPreferences. Until init runs, writes are dropped and reads
 * return the default.
 */
public class PreferencesUtil {
    private static final String TAG = "OSGI_NCAM_" + PreferencesUtil.class.getSimpleName();

    private static final String PERSIST_NEVER_RESTORE = "persist_never_restore";

    private static SharedPreferences preferences;
    private static List<SharedPreferences> preferencesList = new ArrayList<>();
    private static SharedPreferences cameraPreferences;

    private static SharedPreferences noRestoredPreferences;

    /**
     * writeString, store str value by transfered key
     *
     * @param key key
     * @param str str value
     */

    public static void writeString(String key, String str) {
        if (key == null || str == null) {
            Log.e(TAG, "write string input null");
            return;
        }
        // keys carrying the never-restore prefix go to the non-restored store
        SharedPreferences sharedPreferences = key.startsWith(PERSIST_NEVER_RESTORE)
                ? noRestoredPreferences : preferences;

        if (sharedPreferences == null) {
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, str);
        // apply updates memory at once and writes to disk asynchronously, so no write failure is
        // reported here.
        editor.apply();
    }

    /**
     * Example: ("a", "b", 1, 0x10) gives "a|b|front|main", and ("a", "b", 3, 63) gives "a|b". Only
     * camera ids 1 and 2 add a suffix. Type 63 adds none, even though it has bits in 0x30.
     */
    private static String buildKey(String xml, String name, int cameraId, int dualCameraType) {
        StringBuilder key = new StringBuilder();
        key.append(xml).append("|").append(name);
        if (cameraId == 1) {
            key.append("|")
                    .append("front");
        }

        if (cameraId == 2) {
            key.append("|")
                    .append("back");
        }
        if (dualCameraType != 63) {
            // Any bit of 0x30 selects "main". Values such as 0x00 or 0x0F give "3rd".
            String dualCameraFlag = (dualCameraType & 0x30) != 0
                    ? "main"
                    : "3rd";
                key.append("|").append(dualCameraFlag);
        }
        return key.toString();
    }

    /**
     * initialize SharedPreferences util
     *
     */
    public static synchronized void init(Context context) {
        // Can be called repeatedly: each store is opened only once, so preferences is added to
        // preferencesList only once.
        if (context == null) {
            return;
        }
        Log.d(TAG, "PreferencesUtil.init");
        if (noRestoredPreferences == null) {
            noRestoredPreferences = context.getSharedPreferences(
                    "noRestoredPreferences", Context.MODE_PRIVATE);
        }

        if (preferences == null) {
            preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
            preferencesList.add(preferences);
        }

        if (cameraPreferences == null) {
            cameraPreferences = context.getSharedPreferences(
                    "com.huawei.camera_preferences", Context.MODE_PRIVATE);
        }
        Log.d(TAG, "PreferencesUtil.init");
    }

    /**
     * write boolean, store boolean value by transfered key
     *
     * @param key     key
     * @param setting boolean value
     */
    public static void writeBoolean(String key, boolean setting) {
        if (key == null) {
            Log.e(TAG, "write boolean input null");
            return;
        }

        SharedPreferences sharedPreferences = key.startsWith(PERSIST_NEVER_RESTORE)
                ? noRestoredPreferences : preferences;

        if (sharedPreferences == null) {
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, setting);
        editor.apply();
    }

    /**
     * write int, store int value by transfered key
     *
     * @param key   key
     * @param value int value
     */
    public static void writeInt(String key, int value) {
        if (key == null) {
            Log.e(TAG, "write int input null");
            return;
        }
        SharedPreferences sharedPreferences = key.startsWith(PERSIST_NEVER_RESTORE)
                ? noRestoredPreferences : preferences;

        if (sharedPreferences == null) {
            return;
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * get boolean, get boolean value by transfered key
     *
     * @param xml          preferences store name
     * @param prefrencesKey key
     * @param defValue      default boolean value if not found boolean value by specific key.
     * @return stored boolean value, or the default value
     */
    public static boolean readBoolean(String xml, String prefrencesKey, boolean defValue) {
        if (xml == null || prefrencesKey == null) {
            Log.e(TAG, "read input null");
            return defValue;
        }

        // Reads choose the store by whether xml equals the never-restore name, while writes choose
        // by key prefix. A prefixed key written here is read back only when xml names that store.
        SharedPreferences sharedPreferences = PERSIST_NEVER_RESTORE.equals(xml)
                ? noRestoredPreferences : preferences;

        if (sharedPreferences == null) {
            return defValue;
        }

        boolean val = defValue;
        try {
            // A value stored under another type throws ClassCastException, and the default is
            // returned instead.
            val = sharedPreferences.getBoolean(prefrencesKey, defValue);
        } catch (ClassCastException e) {
            Log.e(TAG, "readBoolean share preference exception, name = " + prefrencesKey);
        }
        return val;
    }

    /**
     * get int, get int value by transfered key
     *
     * @param xml          preferences store name
     * @param prefrencesKey key
     * @param defValue      default int value if not found int value by specific key
     * @return stored int value, or the default value
     */
    public static int readInt(String xml, String prefrencesKey, int defValue) {
        if (xml == null || prefrencesKey == null) {
            Log.e(TAG, "readInt input null");
            return defValue;
        }
        SharedPreferences sharedPreferences = PERSIST_NEVER_RESTORE.equals(xml)
                ? noRestoredPreferences : preferences;

        if (sharedPreferences == null) {
            return defValue;
        }

        int val = defValue;
        try {
            val = sharedPreferences.getInt(prefrencesKey, defValue);
        } catch (ClassCastException e) {
            Log.e(TAG, "readInt share preference exception, name = " + prefrencesKey);
        }
        return val;
    }

    /**
     * get String, get String value by transfered key
     *
     * @param xml          preferences store name
     * @param prefrencesKey key
     * @param defValue      default String value if not found String value by specific key
     * @return stored String value, or the default value
     */
    public static String readString(String xml, String prefrencesKey, String defValue) {
        if (xml == null || prefrencesKey == null) {
            Log.e(TAG, "read input null");
            return defValue;
        }
        Log.d(TAG, "readString " + prefrencesKey);
        SharedPreferences sharedPreferences = PERSIST_NEVER_RESTORE.equals(xml)
                ? noRestoredPreferences : preferences;

        if (sharedPreferences == null) {
            return defValue;
        }

        String val = defValue;
        try {
            val = sharedPreferences.getString(prefrencesKey, defValue);
        } catch (ClassCastException e) {
            Log.e(TAG, "readString share preference exception.");
        }
        Log.d(TAG, "readString " + prefrencesKey);
        return val;
    }

    private static void writeScreenShotString(String xml, String shareName, int cameraId,
                                              int dualCameraType, String str) {
        if (xml == null || shareName == null) {
            Log.e(TAG, "write input null");
            return;
        }

        SharedPreferences sharedPreferences = PERSIST_NEVER_RESTORE.equals(xml)
                ? noRestoredPreferences : preferences;

        if (sharedPreferences == null) {
            return;
        }

        String key = buildKey(xml, shareName, cameraId, dualCameraType);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // str is not null-checked here. A null value makes putString remove the key.
        editor.putString(key, str);
        editor.apply();
        Log.d(TAG, "writeString success");
    }

    /**
     * writeDefaultScreenShotString, store str value by transfered key
     *
     * @param xml        preferences store name
     * @param sharedName key
     * @param str        str value
     */
    public static void writeDefaultScreenShotString(String xml, String sharedName, String str) {
        // Camera id 3 and type 63 make buildKey add no suffix, so the key is "xml|sharedName".
        writeScreenShotString(xml, sharedName, 3,
                63, str);
    }

    /**
     * get ScreenShot String, get String value by transfered key
     *
     * @param xml          preferences store name
     * @param prefrencesKey key
     * @param cameraId     camera id
     * @param dualCameraType statusflag
     * @param defValue     default String value if not found String value by specific key
     * @return String value get by specific key
     */
    public static String readScreenShotString(String xml, String prefrencesKey, int cameraId,
                                              int dualCameraType, String defValue) {
        // Unlike the other readers, null input or missing preferences return "" rather than
        // defValue, and a null defValue is rejected.
        if (xml == null || prefrencesKey == null || defValue == null) {
            Log.e(TAG, "screen string input null");
            return "";
        }
        Log.d(TAG, "readScreenShotString " + prefrencesKey);

        SharedPreferences sharedPreferences = PERSIST_NEVER_RESTORE.equals(xml)
                ? noRestoredPreferences : preferences;

        if (sharedPreferences == null) {
            return "";
        }

        String key = buildKey(xml, prefrencesKey, cameraId, dualCameraType);
        Log.d(TAG, "readScreenShotString " + prefrencesKey);
        // No ClassCastException is caught here, so a non-string value under this key throws.
        return sharedPreferences.getString(key, defValue);
    }
}

package analytics.core;

import android.content.Context;

/**
 * In-memory store of the device UUID, and access to the app context given to DeviceIdManager.
 */
public class IdStorage {

    public static String uuid = "";

    public static String getUuid() {
        return uuid;
    }

    public static void setUuid(String uuid) {
        IdStorage.uuid = uuid;
    }

    /**
     * The context passed to DeviceIdManager.initContext, null before that.
     */
    public static Context getContext() {
        return DeviceIdManager.getInstance().appContext;
    }
}

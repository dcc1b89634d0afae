package analytics.core;

import android.content.Context;

/**
 * The device's own counterparts of AppConfig's values: its region and its anonymous device id.
 */
public class DeviceValues {

    /**
     * The country of the device's first locale.
     */
    public static String getPrimaryValue(Context context, String appId, String configName) {
        return context.getResources().getConfiguration().getLocales().get(0).getCountry();
    }

    /**
     * The anonymous id, the first of the device's id pair.
     */
    public static String getSecondaryValue(Context context, String appId, String configName) {
        return DeviceUtil.readIdPair(context).first;
    }
}

package com.huawei.hms.framework.network.grs;

import android.content.Context;

import com.huawei.hms.framework.common.PLSharedPreferences;

import java.util.Locale;

/**
 * The app's routing settings.
 */
public class GrsApp {

    /**
     * The preferences file of the routing settings.
     */
    public static final String SETTINGS = "grs_settings";

    /**
     * The address of the routing server (scheme, host and port, no trailing slash). Until it is
     * set, no routing request is sent and the addresses come from the local route config.
     */
    public static final String KEY_SERVER_URL = "grs_server_url";

    private static final GrsApp INSTANCE = new GrsApp();

    public static GrsApp getInstance() {
        return INSTANCE;
    }

    /**
     * The country the device is set up for: its locale's country, upper case ("" if none).
     */
    public String getIssueCountryCode(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getCountry().toUpperCase(Locale.ENGLISH);
    }

    /**
     * The assets folder of the device brand's route configs, followed by split. The app keeps one
     * set of route configs at the top of its assets for every brand: "".
     */
    public String getBrand(String split) {
        return "";
    }

    /**
     * The name of the app's route config asset when it is not grs_app_global_route_config.json;
     * "" as the app uses the standard name.
     */
    public String getAppConfigName() {
        return "";
    }

    /**
     * The routing server's address (setting {@link #KEY_SERVER_URL}), "" when not set.
     */
    public String getServerUrl(Context context) {
        return new PLSharedPreferences(context, SETTINGS).getString(KEY_SERVER_URL, "");
    }
}

package com.smart.scan.os;

import com.smart.scan.library.util.Prefs;

/**
 * The app's settings that are not user choices.
 */
public class AppConfig {

    public static final String STORE = "app_config";

    /**
     * The address of the app server (scheme, host and port, no trailing slash). This build knows
     * no server of its own: until the setting is given, the server's calls fail.
     */
    public static final String KEY_SERVER_URL = "key_server_url";

    public static String getServerUrl() {
        return Prefs.getString(STORE, KEY_SERVER_URL, "");
    }
}

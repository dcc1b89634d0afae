package com.smart.scan.os;

import com.smart.scan.library.util.Prefs;

/**
 * The app's settings that are not user choices.
 */
public class AppConfig {

    public static final String STORE = "app_config";

    public static final String APP_NAME = "扫描";

    // Keys of the outside services (user center, feedback board, upgrades, analytics, push,
    // WeChat). None of these services is reached by this build, so it has none of their keys.
    public static final String ACCOUNT_MID = "";
    public static final String FEEDBACK_APPID = "";
    public static final String FEEDBACK_KEY = "";
    public static final String UPGRADE_APP_KEY = "";
    public static final String UMENG_KEY = "";
    public static final String UM_MESSAGE_SECRET = "";
    public static final String WX_APPID = "";

    /**
     * The address of the app server (scheme, host and port, no trailing slash). This build knows
     * no server of its own: until the setting is given, the server's calls fail.
     */
    public static final String KEY_SERVER_URL = "key_server_url";

    public static String getServerUrl() {
        return Prefs.getString(STORE, KEY_SERVER_URL, "");
    }

    /** The user center's app key (none in this build, see ACCOUNT_MID). */
    public static String getAccountUcKey() {
        return "";
    }

    /** The user center's AES key (none in this build, see ACCOUNT_MID). */
    public static String getAccountUcAes() {
        return "";
    }

    /** The user center's AES IV (none in this build, see ACCOUNT_MID). */
    public static String getAccountUcAesIv() {
        return "";
    }
}

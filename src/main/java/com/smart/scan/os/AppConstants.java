package com.smart.scan.os;

public class AppConstants {

    /**
     * The name of this app's sign-in configuration at the user center.
     */
    public static final String LOGIN_CONFIG = "scan_login_config";

    /**
     * The party named in the privacy policy text as the one that provides the service.
     */
    public static final String POLICY_SUBJECT = "本应用";
}

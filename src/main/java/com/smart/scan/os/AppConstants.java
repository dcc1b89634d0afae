package com.smart.scan.os;

public class AppConstants {

    /**
     * The party named in the privacy policy text as the one that provides the service.
     */
    public static final String POLICY_SUBJECT = "本应用";
}

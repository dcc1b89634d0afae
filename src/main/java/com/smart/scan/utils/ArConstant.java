package com.smart.scan.utils;

public class ArConstant {

    /**
     * Addresses of the protocol pages shown in the web page activity.
     */
    public static class ProtocolUrl {
        public static final String PRIVACY = "file:///android_asset/protocol/privacy.html";
        public static final String PRIVACY_SUMMARY = "file:///android_asset/protocol/privacy_summary.html";
        public static final String USER_PROTOCOL = "file:///android_asset/protocol/user_protocol.html";
        public static final String TEENAGER_PROTOCOL = "file:///android_asset/protocol/teenager_protocol.html";
    }
}

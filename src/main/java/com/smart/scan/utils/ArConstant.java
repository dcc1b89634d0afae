package com.smart.scan.utils;

import com.smart.scan.os.AppConfig;

public class ArConstant {

    /**
     * Paths of the app's web pages on the app server.
     */
    public static class WebUrl {
        public static final String VIP = "/h5/vip.html";
    }

    /**
     * Addresses of the protocol pages shown in the web page activity.
     */
    public static class ProtocolUrl {
        public static final String PRIVACY = "file:///android_asset/protocol/privacy.html";
        public static final String PRIVACY_SUMMARY = "file:///android_asset/protocol/privacy_summary.html";
        public static final String USER_PROTOCOL = "file:///android_asset/protocol/user_protocol.html";
        public static final String TEENAGER_PROTOCOL = "file:///android_asset/protocol/teenager_protocol.html";
    }

    /**
     * The address of one of the app's web pages (a WebUrl path).
     */
    public static String getUrl(String path) {
        return AppConfig.getServerUrl() + path;
    }
}

/*
 * String constants naming the calls a web page may make to the app, in one nested class.
 * BridgeWebFragment looks each incoming name up with IBridgeHandler.class.getMethod, so a constant
 * here works only while the interface has a method of exactly that name taking (String,
 * CallBackFunction).
 */
package com.smart.scan.jsbridge;

/**
 * Names of the bridge between the app and its web pages.
 */
public class BridgeConstant {

    /**
     * The calls a page may make to the app (the methods of {@link IBridgeHandler}); jsxCanIUse
     * answers from this list.
     */
    public static class MethodJsCallJava {
        /**
         * Each value equals its IBridgeHandler method name letter for letter, case included,
         * because the method is found by reflection; a misspelt name is answered with code 404 and
         * never reaches the handler. The thirty constants, in alphabetical order, pair one-to-one
         * with the thirty interface methods.
         */
        public static final String CAN_I_USE = "jsxCanIUse";
        public static final String CLOSE_AND_NEW_WINDOW = "jsxCloseAndNewWindow";
        public static final String CLOSE_WINDOW = "jsxCloseWindow";
        public static final String DECRYPT_STRING = "jsxDecryptString";
        public static final String ENCRYPT_STRING = "jsxEncryptString";
        public static final String FORCE_LOAD = "jsxForceLoad";
        public static final String GET_APP_INFO = "jsxGetAppInfo";
        public static final String GET_DATA = "jsxGetData";
        public static final String GET_DEVICE_DATA = "jsxGetDeviceData";
        public static final String GET_HEADER_INFO = "jsxGetHeaderInfo";
        public static final String GET_LOGIN_STATE = "jsxGetLoginState";
        public static final String GET_REPORT_INFO = "jsxGetReportInfo";
        public static final String GET_USER_INFO = "jsxGetUserInfo";
        public static final String GO_BACK = "jsxGoBack";
        public static final String GO_ROUTER = "jsxGoRouter";
        public static final String GO_TO_LOGIN = "jsxGoToLogin";
        public static final String IS_VISIBLE = "jsxIsVisible";
        public static final String NOTIFY_PAY_SUCCESS = "jsxNotifyPaySuccess";
        /**
         * BridgeWebFragment's back handling names this call as the way a page takes over the back
         * key.
         */
        public static final String ON_NEED_INTERCEPT_BACK = "jsxOnNeedInterceptBack";
        public static final String OPEN_DEEP_LINK = "jsxOpenDeepLink";
        public static final String OPEN_RN_ACTIVITY = "jsxOpenRNActivity";
        public static final String QUERY_APP = "jsxQueryApp";
        public static final String SAVE_DATA = "jsxSaveData";
        public static final String SET_ENABLE_REFRESH = "jsxSetEnableRefresh";
        public static final String SHOW_DISCOUNT = "jsxShowDiscount";
        public static final String START_APP = "jsxStartApp";
        public static final String START_COMMON_WEB_ACTIVITY = "jsxStartCommonWebActivity";
        public static final String STATISTICS = "jsxStatistics";
        public static final String STATISTICS_PROP_EVENT = "jsxStatisticsPropEvent";
        public static final String WX_PAY = "jsxWxPay";
    }
}

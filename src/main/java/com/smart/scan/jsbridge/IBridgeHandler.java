/*
 * Each method is reached by reflection: BridgeWebFragment.dispatch looks it up by the name the
 * page sent with exactly these two parameter types, so renaming a method or changing its
 * parameters changes what a page can call. An unknown name is answered with code 404, and an
 * exception thrown inside an implementation, which arrives wrapped in InvocationTargetException,
 * with code 400.
 */
package com.smart.scan.jsbridge;

import com.github.lzyzsd.jsbridge2.CallBackFunction;

/**
 * The calls a web page makes to the app through the bridge, one method per call: the page's JSON
 * argument (may be empty) and the callback that takes the JSON answer back to the page. The page
 * names them as in {@link BridgeConstant.MethodJsCallJava}.
 */
public interface IBridgeHandler {

    /**
     * A call added here should also get a constant in MethodJsCallJava, which names the same
     * thirty calls in the same order.
     */
    void jsxCanIUse(String data, CallBackFunction callback);

    void jsxCloseAndNewWindow(String data, CallBackFunction callback);

    void jsxCloseWindow(String data, CallBackFunction callback);

    void jsxDecryptString(String data, CallBackFunction callback);

    void jsxEncryptString(String data, CallBackFunction callback);

    void jsxForceLoad(String data, CallBackFunction callback);

    void jsxGetAppInfo(String data, CallBackFunction callback);

    void jsxGetData(String data, CallBackFunction callback);

    void jsxGetDeviceData(String data, CallBackFunction callback);

    void jsxGetHeaderInfo(String data, CallBackFunction callback);

    void jsxGetLoginState(String data, CallBackFunction callback);

    void jsxGetReportInfo(String data, CallBackFunction callback);

    void jsxGetUserInfo(String data, CallBackFunction callback);

    void jsxGoBack(String data, CallBackFunction callback);

    void jsxGoRouter(String data, CallBackFunction callback);

    void jsxGoToLogin(String data, CallBackFunction callback);

    void jsxIsVisible(String data, CallBackFunction callback);

    void jsxNotifyPaySuccess(String data, CallBackFunction callback);

    void jsxOnNeedInterceptBack(String data, CallBackFunction callback);

    void jsxOpenDeepLink(String data, CallBackFunction callback);

    void jsxOpenRNActivity(String data, CallBackFunction callback);

    void jsxQueryApp(String data, CallBackFunction callback);

    void jsxSaveData(String data, CallBackFunction callback);

    void jsxSetEnableRefresh(String data, CallBackFunction callback);

    void jsxShowDiscount(String data, CallBackFunction callback);

    void jsxStartApp(String data, CallBackFunction callback);

    void jsxStartCommonWebActivity(String data, CallBackFunction callback);

    void jsxStatistics(String data, CallBackFunction callback);

    void jsxStatisticsPropEvent(String data, CallBackFunction callback);

    /**
     * Every method runs on the main thread, because the page's call is posted through a
     * main-looper Handler before dispatch, so an implementation may touch views but blocks the UI
     * while it runs.
     */
    void jsxWxPay(String data, CallBackFunction callback);
}

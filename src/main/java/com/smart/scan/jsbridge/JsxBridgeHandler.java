/*
 * Implements the native side of a JavaScript bridge. Each jsx method takes the JSON string sent by
 * a web page, performs one action, and replies through the page's CallBackFunction. The actions
 * cover page control, key-value storage, encryption, login, installed-app queries, statistics and
 * payment. Most replies are built by JsResponseUtil with a status code: 200 on success, 400 on a
 * parse or runtime failure, and in many methods -100 when the input is empty or lacks a required
 * field. The page and Activity are held only weakly, so methods that need the view report failure
 * once it is gone. jsxSaveData and jsxGetData share the "BridgeH5" preference store.
 */
package com.smart.scan.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.github.lzyzsd.jsbridge2.CallBackFunction;
import com.google.gson.JsonObject;
import com.smart.scan.account.AccountManager;
import com.smart.scan.account.LoginLauncher;
import com.smart.scan.account.LoginManager;
import com.smart.scan.account.api.AccountApi;
import com.smart.scan.account.entity.UserInfoEntity;
import com.smart.scan.account.event.SignInResultEvent;
import com.smart.scan.library.http.RequestCallback;
import com.smart.scan.library.log.wlb.StatisticEvent;
import com.smart.scan.library.log.wlb.StatisticReporter;
import com.smart.scan.library.security.SecJob;
import com.smart.scan.library.util.GsonUtils;
import com.smart.scan.library.util.PackageUtils;
import com.smart.scan.library.util.Prefs;
import com.smart.scan.os.AppContext;
import com.smart.scan.processor.UnusedAppHelper;
import com.smart.scan.rn.BUserInfo;
import com.smart.scan.rn.RNActivity;
import com.smart.scan.third.wx.WxPayHelper;
import com.smart.scan.utils.ActiveTimeUtils;
import com.smart.scan.utils.ConstantUtils;
import com.smart.scan.utils.RouteUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class JsxBridgeHandler implements IBridgeHandler {
    /**
     * Weak so the bridge never keeps a closed page alive; every method that uses it re-reads it
     * and treats a cleared reference like a missing view.
     */
    protected WeakReference<WebJsBridge> webViewRef;
    /**
     * Weak for the same reason as the page reference; read only through getActivity, which yields
     * null once the Activity has been collected.
     */
    protected WeakReference<Activity> activityRef;

    /**
     * Both references are created here and never reassigned, so the null checks on the fields
     * below only guard against the referent being cleared.
     */
    public JsxBridgeHandler(WebJsBridge webView, Activity activity) {
        webViewRef = new WeakReference<>(webView);
        activityRef = new WeakReference<>(activity);
    }

    private Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }


    /**
     * 检测某个方法是否存在.
     */
    @Override
    public void jsxCanIUse(String data, CallBackFunction callback) {
        // The reply stays -100 when data is empty, 200 once parsing succeeds even if the list is
        // empty, and 400 on a parse error.
        int bridgeCode = -100;
        JsonObject res = new JsonObject();
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonDataObj = new JSONObject(data);
                // optString turns a JSON array into its text form, which parseList then reads back
                // into a list of names.
                String methodListStr = jsonDataObj.has("methodList") ? jsonDataObj.optString("methodList") : "";
                List<String> methodList = GsonUtils.parseList(methodListStr, String.class);
                JsonObject methodResult = new JsonObject();
                if (methodList != null && !methodList.isEmpty()) {
                    // The supported names are read by reflection from the constants in
                    // BridgeConstant.MethodJsCallJava, so a new bridge method is reported only
                    // once its name is added there.
                    List<String> jsCallJavaList = ConstantUtils.getConstantValues(BridgeConstant.MethodJsCallJava.class);
                    for (String methodName : methodList) {
                        if (TextUtils.isEmpty(methodName)) {
                            continue;
                        }
                        // Each name maps to 1 if supported and 0 if not. For example,
                        // ["jsxGoBack","foo"] gives {"jsxGoBack":1,"foo":0} when jsxGoBack is
                        // among the constants. A repeated name overwrites its earlier entry, so it
                        // appears once.
                        methodResult.addProperty(methodName, jsCallJavaList.contains(methodName) ? 1 : 0);
                    }
                }
                res.add("result", methodResult);
                bridgeCode = 200;
            } catch (Exception e) {
                e.printStackTrace();
                bridgeCode = 400;//失败
            }
        }
        if (callback != null) {
            callback.onCallBack(JsResponseUtil.build(bridgeCode, res));
        }
    }

    /**
     * 关闭当前页面打开新页面.
     */
    @Override
    public void jsxCloseAndNewWindow(String data, CallBackFunction callback) {
        WebJsBridge webView = webViewRef == null ? null : webViewRef.get();
        int bridgeCode = -100;
        if (!TextUtils.isEmpty(data) && webView != null) {
            try {
                // The current page is closed before the JSON is parsed, so even malformed data
                // closes the page and then returns 400.
                webView.closePage();
                JSONObject jsonDataObj = new JSONObject(data);
                // A missing url key starts the new page with an empty URL. The config is parsed
                // into WebConfig only when its key is present, otherwise null is passed.
                BridgeWebActivity.start(
                        jsonDataObj.has("url") ? jsonDataObj.getString("url") : "",
                        jsonDataObj.has("config") ? GsonUtils.fromJson(jsonDataObj.optString("config", ""), WebConfig.class) : null
                );
                bridgeCode = 200;//成功
            } catch (Exception e) {
                e.printStackTrace();
                bridgeCode = 400;//失败
            }
        }
        if (callback != null) {
            callback.onCallBack(JsResponseUtil.build(bridgeCode));
        }
    }

    /**
     * 关闭当前页面.
     */
    @Override
    public void jsxCloseWindow(String data, CallBackFunction callback) {
        // The only failure here is a collected page, in which case nothing is closed and 400 is
        // returned.
        int bridgeCode = 400;
        WebJsBridge webView = webViewRef == null ? null : webViewRef.get();
        if (webView != null) {
            webView.closePage();
            bridgeCode = 200;//成功
        }
        if (callback != null) {
            callback.onCallBack(JsResponseUtil.build(bridgeCode));
        }
    }

    /**
     * 解密.
     */
    @Override
    public void jsxDecryptString(String data, CallBackFunction callback) {
        int bridgeCode = -100;
        JsonObject res = new JsonObject();
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonDataObj = new JSONObject(data);
                // salt defaults to 1 when absent. A non-numeric salt makes getInt throw, which
                // yields 400 with an empty result object.
                int salt = jsonDataObj.has("salt") ? jsonDataObj.getInt("salt") : 1;
                String encryptText = jsonDataObj.has("encryptText") ? jsonDataObj.getString("encryptText") : "";
                // Decryption uses the application context, not the page's Activity, so it works
                // even after the page's Activity is gone.
                res.addProperty("plainText", SecJob.decrypt(AppContext.getContext(), encryptText, salt));
                bridgeCode = 200;//成功
            } catch (Exception e) {
                e.printStackTrace();
                bridgeCode = 400;//失败
            }
        }
        if (callback != null) {
            callback.onCallBack(JsResponseUtil.build(bridgeCode, res));
        }
    }

    /**
     * 加密.
     */
    @Override
    public void jsxEncryptString(String data, CallBackFunction callback) {
        int bridgeCode = -100;
        JsonObject res = new JsonObject();
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonDataObj = new JSONObject(data);
                // Same defaults as decryption: salt 1 and empty text when the keys are missing, so
                // callers should pass the same salt to both directions.
                int salt = jsonDataObj.has("salt") ? jsonDataObj.getInt("salt") : 1;
                String plainText = jsonDataObj.has("plainText") ? jsonDataObj.getString("plainText") : "";
                res.addProperty("encryptText", SecJob.encrypt(AppContext.getContext(), plainText, salt));
                bridgeCode = 200;//成功
            } catch (Exception e) {
                e.printStackTrace();
                bridgeCode = 400;//失败
            }
        }
        if (callback != null) {
            callback.onCallBack(JsResponseUtil.build(bridgeCode, res));
        }
    }

    /**
     * web页面强制刷新.
     */
    @Override
    public void jsxForceLoad(String data, CallBackFunction callback) {
        WebJsBridge webView = webViewRef == null ? null : webViewRef.get();
        // Starts at 400 so that a collected view or a failing refresh both report failure.
        int bridgeCode = 400;
        if (webView != null) {
            try {
                webView.refresh();
                bridgeCode = 200;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (callback != null) {
            callback.onCallBack(JsResponseUtil.build(bridgeCode));
        }
    }

    /**
     * 获取App信息.
     */
    @Override
    public void jsxGetAppInfo(String data, CallBackFunction callback) {
        int bridgeCode = 400;
        JsonObject res = null;
        try {
            // Any exception while collecting app info leaves res null, and the reply carries 400
            // with no payload.
            res = BridgeDataProvider.getAppInfo().toJsonObject();
            bridgeCode = 200;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onCallBack(JsResponseUtil.build(bridgeCode, res));
        }
    }

    /**
     * 获取传入的 key 数值的信息.
     */
    @Override
    public void jsxGetData(String data, CallBackFunction callback) {
        int bridgeCode = -100;
        JsonObject res = new JsonObject();
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonDataObj = new JSONObject(data);
                // A missing key reads the empty-named entry. The requested key is echoed back so
                // the page can match replies to requests.
                String key = jsonDataObj.has("key") ? jsonDataObj.getString("key") : "";
                res.addProperty("key", key);
                // Reads from the "BridgeH5" file written by jsxSaveData; a key that was never
                // saved yields an empty string, not an error.
                res.addProperty("value", Prefs.getString("BridgeH5", key, ""));
                bridgeCode = 200;//成功
            } catch (Exception e) {
                e.printStackTrace();
                bridgeCode = 400;//失败
            }
        }
        if (callback != null) {
            callback.onCallBack(JsResponseUtil.build(bridgeCode, res));
        }
    }

    /**
     * 获取设备信息.
     */
    @Override
    public void jsxGetDeviceData(String data, CallBackFunction callback) {
        int bridgeCode = 400;
        JsonObject res = null;
        try {
            res = BridgeDataProvider.getDeviceInfo().toJsonObject();
            bridgeCode = 200;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onCallBack(JsResponseUtil.build(bridgeCode, res));
        }
    }

    /**
     * 获取头信息.
     */
    @Override
    public void jsxGetHeaderInfo(String data, CallBackFunction callback) {
        int bridgeCode = 400;
        JsonObject res = null;
        try {
            // The header info is shared static state filled by the statistics reporter; until it
            // is set, the reply is 400 with no payload.
            JSONObject headerInfo = StatisticReporter.headerInfo;
            if (headerInfo != null) {
                // The org.json object is converted to a Gson JsonObject by printing and re-parsing
                // it, because JsResponseUtil takes Gson types.
                res = GsonUtils.fromJson(headerInfo.toString(), JsonObject.class);
                bridgeCode = 200;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onCallBack(JsResponseUtil.build(bridgeCode, res));
        }
    }

    /**
     * 判断用户是否登录.
     */
    @Override
    public void jsxGetLoginState(String data, CallBackFunction callback) {
        int bridgeCode = 400;
        JsonObject res = new JsonObject();
        try {
            // Both flags come from AccountManager at call time; a logged-in user without a bound
            // phone gets isLogin true and hasPhone false.
            res.addProperty("isLogin", AccountManager.isLogin());
            //当前是否已经绑定手机号
            res.addProperty("hasPhone", AccountManager.hasPhone());
            bridgeCode = 200;//成功
        } catch (Exception e) {
            e.printStackTrace();
            bridgeCode = 400;//失败
        }
        if (callback != null) {
            callback.onCallBack(JsResponseUtil.build(bridgeCode, res));
        }
    }

    /**
     * 获取激活时间和未使用应用信息.
     */
    @Override
    public void jsxGetReportInfo(String data, CallBackFunction callback) {
        int bridgeCode = 400;
        JsonObject res = new JsonObject();
        try {
            res.addProperty("activeTime", ActiveTimeUtils.getActiveTime());
            res.addProperty("notUsed", UnusedAppHelper.getUnusedApps());
            bridgeCode = 200;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onCallBack(JsResponseUtil.build(bridgeCode, res));
        }
    }

    /**
     * 获取用户信息.
     */
    @Override
    public void jsxGetUserInfo(String data, CallBackFunction callback) {
        int bridgeCode = 400;
        JsonObject res = null;
        try {
            // If getUserInfo returns null, the getUid call throws, which is caught and answered
            // with 400 and no payload.
            BUserInfo userInfo = BridgeDataProvider.getUserInfo();
            boolean needCheckUid = true;//是否检查该字段
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonDataObj = new JSONObject(data);
                // checkUid defaults to true, so only an explicit false skips the login prompt for
                // a user without a uid.
                needCheckUid = jsonDataObj.has("checkUid") ? jsonDataObj.getBoolean("checkUid") : true;
            }
            if (needCheckUid && TextUtils.isEmpty(userInfo.getUid())) {
                // With no uid, a login flow is started and this call returns without replying; the
                // single reply comes later from onCompleted.
                LoginLauncher.requestLogin(new RequestCallback<UserInfoEntity>() {
                    @Override
                    public void onSuccess(@Nullable UserInfoEntity data) {
                    }

                    @Override
                    public void onCompleted() {
                        if (callback != null) {
                            // The user info is re-read after the login flow ends, so the page
                            // receives whatever state the login left, always with code 200.
                            callback.onCallBack(JsResponseUtil.build(200, BridgeDataProvider.getUserInfo().toJsonObject()));
                        }
                    }

                    @Override
                    public void onFail(int code, @Nullable String errMsg) {
                    }
                });
                return;
            }
            // Re-reads the user info instead of reusing userInfo, so the reply reflects the
            // provider's state at this moment.
            res = BridgeDataProvider.getUserInfo().toJsonObject();
            bridgeCode = 200;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onCallBack(JsResponseUtil.build(bridgeCode, res));
        }
    }

    /**
     * 返回上一页.
     */
    @Override
    public void jsxGoBack(String data, CallBackFunction callback) {
        // When the page has been collected, no reply is sent at all, so the page's callback never
        // fires.
        WebJsBridge webView = webViewRef == null ? null : webViewRef.get();
        if (webView != null) {
            webView.setStatusBarMode();
            JSONObject res = new JSONObject();
            try {
                // This reply is a plain {"code":200} object built with org.json rather than
                // through JsResponseUtil.
                res.put("code", 200);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (callback != null) callback.onCallBack(res.toString());
        }
    }

    /**
     * 跳转应用内的页面.
     */
    @Override
    public void jsxGoRouter(String data, CallBackFunction callback) {
        // An empty or missing router keeps -100, and a navigation exception turns it into 400; the
        // result object is always empty.
        int bridgeCode = -100;
        JsonObject res = new JsonObject();
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonDataObj = new JSONObject(data);
                String router = jsonDataObj.optString("router", "");
                if (!TextUtils.isEmpty(router)) {
                    RouteUtil.navigate(router);
                    bridgeCode = 200;//成功
                }
            } catch (Exception e) {
                e.printStackTrace();
                bridgeCode = 400;//失败
            }
        }
        if (callback != null) {
            callback.onCallBack(JsResponseUtil.build(bridgeCode, res));
        }
    }

    /**
     * 跳转到登录界面.
     */
    @Override
    public void jsxGoToLogin(String data, CallBackFunction callback) {
        // A parse failure is only logged, and login then starts with an empty request id.
        String reqId = "";
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonDataObj = new JSONObject(data);
                reqId = jsonDataObj.has("reqId") ? jsonDataObj.getString("reqId") : "";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Login is started unconditionally, and the reply below is always 200, without waiting for
        // the login result.
        LoginManager.getInstance().goToLogin(reqId);
        if (callback != null) {
            callback.onCallBack(JsResponseUtil.build(200));
        }
    }

    /**
     * 视图是否可见.
     */
    @Override
    public void jsxIsVisible(String data, CallBackFunction callback) {
        int bridgeCode = 400;
        JsonObject res = new JsonObject();
        WebJsBridge webView = webViewRef == null ? null : webViewRef.get();
        if (webView != null) {
            try {
                res.addProperty("isVisible", webView.getStatusBarMode());
                bridgeCode = 200;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (callback != null) {
            callback.onCallBack(JsResponseUtil.build(bridgeCode, res));
        }
    }


    /**
     * 通知支付成功，刷新个人信息.
     */
    @Override
    public void jsxNotifyPaySuccess(String data, CallBackFunction callback) {
        // The fetch runs asynchronously; the page is told 200 right away, and the refreshed user
        // info reaches it later through the jsx_onUserInfoChanged event.
        AccountApi.fetchUserInfoAndCache(new RequestCallback<UserInfoEntity>() {

            @Override
            public void onSuccess(@Nullable UserInfoEntity data) {
                // The fetched user info is saved first so that both the posted sign-in event and
                // the pushed event see the new data.
                AccountManager.saveUserInfo(data);
                EventBus.getDefault().post(new SignInResultEvent(true));
                WebJsBridge webJsBridge = webViewRef.get();
                if (webJsBridge != null) {
                    // Only reached on success. A failed fetch sends nothing further to the page,
                    // since onFail is empty.
                    webJsBridge.callback("jsx_onUserInfoChanged", BridgeDataProvider.getUserInfo().toJsonObject());
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onFail(int code, @Nullable String errMsg) {

            }
        }, false);
        if (callback != null) {
            callback.onCallBack(JsResponseUtil.build(200));
        }
    }

    /**
     * 设置页面是否需要拦截返回事件.
     */
    @Override
    public void jsxOnNeedInterceptBack(String data, CallBackFunction callback) {
        WebJsBridge webView = webViewRef == null ? null : webViewRef.get();
        int bridgeCode = 400;
        if (!TextUtils.isEmpty(data) && webView != null) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // Only the value 1 turns interception on; 0, a missing key or any other number
                // turns it off.
                int needIntercept = jsonObject.has("needIntercept") ? jsonObject.getInt("needIntercept") : 0;
                webView.setReady(needIntercept == 1);
                bridgeCode = 200;//成功
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (callback != null) {
            callback.onCallBack(JsResponseUtil.build(bridgeCode));
        }
    }

    /**
     * 打开指定deeplink.
     */
    @Override
    public void jsxOpenDeepLink(String data, CallBackFunction callback) {
        int bridgeCode = -100;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonDataObj = new JSONObject(data);
                String deepLink = jsonDataObj.has("deepLink") ? jsonDataObj.getString("deepLink") : "";
                if (!TextUtils.isEmpty(deepLink)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
                    // The activity is started from the application context rather than an
                    // Activity, and Android requires FLAG_ACTIVITY_NEW_TASK for that.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // If no installed app handles the link, startActivity throws, which the catch
                    // reports as 400.
                    AppContext.getContext().startActivity(intent);
                    bridgeCode = 200;//成功
                }
            } catch (Exception e) {
                e.printStackTrace();
                bridgeCode = 400;//异常
            }
        }
        if (callback != null) {
            callback.onCallBack(JsResponseUtil.build(bridgeCode));
        }
    }

    /**
     * 打开 RN 信息.
     */
    @Override
    public void jsxOpenRNActivity(String data, CallBackFunction callback) {
        String rnPageType = ""; //rn页面类型
        JsonObject rnExtras = null;//RN页面 扩展参数信息
        if (!TextUtils.isEmpty(data)) {
            try {
                // Parsed with Gson rather than org.json because the extras are passed on as a Gson
                // JsonObject.
                JsonObject jsonDataObj = GsonUtils.fromJson(data, JsonObject.class);
                if (jsonDataObj != null) {
                    // getAsString throws for a non-primitive statisticsType; the catch keeps the
                    // defaults, an empty type and null extras.
                    rnPageType = jsonDataObj.has("statisticsType") ? jsonDataObj.get("statisticsType").getAsString() : "";
                    rnExtras = jsonDataObj.has("extras") ? jsonDataObj.getAsJsonObject("extras") : null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The RN page is opened even when data is empty or malformed, and the reply is always 200.
        RNActivity.start(rnPageType, rnExtras);
        if (callback != null) {
            callback.onCallBack(JsResponseUtil.build(200));
        }
    }

    /**
     * 查询设备是否安装了某个app.
     */
    @Override
    public void jsxQueryApp(String data, CallBackFunction callback) {
        int bridgeCode = -100;
        JsonObject res = new JsonObject();
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonDataObj = new JSONObject(data);
                String packageName = jsonDataObj.optString("packageName", "");
                //包名不为空时查询安装信息
                if (!TextUtils.isEmpty(packageName)) {
                    res.addProperty("packageName", packageName);
                    boolean installed = PackageUtils.isInstalled(AppContext.getContext(), packageName);
                    res.addProperty("installed", installed);
                    // Version code and name are queried only for installed packages, so an absent
                    // app's reply holds just packageName and installed false.
                    if (installed) {
                        res.addProperty("appVersionCode", PackageUtils.getVersionCode(AppContext.getContext(), packageName));
                        res.addProperty("appVersionName", PackageUtils.getVersionName(AppContext.getContext(), packageName));
                    }
                    bridgeCode = 200;//成功
                }
            } catch (Exception e) {
                e.printStackTrace();
                bridgeCode = 400;//失败
            }
        }
        if (callback != null) {
            callback.onCallBack(JsResponseUtil.build(bridgeCode, res));
        }
    }

    /**
     * H5向Android缓存数据.
     */
    @Override
    public void jsxSaveData(String data, CallBackFunction callback) {
        int bridgeCode = -100;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonDataObj = new JSONObject(data);
                // Missing key or value default to empty strings; getString also converts numbers
                // and booleans to their text form, so any scalar value is stored as text.
                Prefs.putString("BridgeH5",
                        jsonDataObj.has("key") ? jsonDataObj.getString("key") : "",
                        jsonDataObj.has("value") ? jsonDataObj.getString("value") : ""
                );
                bridgeCode = 200;//成功
            } catch (Exception e) {
                e.printStackTrace();
                bridgeCode = 400;//失败
            }
        }
        if (callback != null) {
            callback.onCallBack(JsResponseUtil.build(bridgeCode));
        }
    }

    /**
     * 设置下拉刷新.
     */
    @Override
    public void jsxSetEnableRefresh(String data, CallBackFunction callback) {
        WebJsBridge webView = webViewRef == null ? null : webViewRef.get();
        int bridgeCode = 400;
        if (!TextUtils.isEmpty(data) && webView != null) {
            try {
                JSONObject jsonDataObj = new JSONObject(data);
                if (jsonDataObj.has("enableRefresh")) {
                    // Any non-zero enableRefresh turns the bar on and 0 turns it off; when the key
                    // is absent the setting is left unchanged.
                    webView.setTitleBarVisible(jsonDataObj.optInt("enableRefresh") != 0);
                }
                // Colors are applied only when both keys are present, so sending just one color
                // changes nothing.
                if (jsonDataObj.has("bgRefreshColor") && jsonDataObj.has("refreshBallColor")) {
                    webView.setBarColors(
                            jsonDataObj.optString("bgRefreshColor"),
                            jsonDataObj.optString("refreshBallColor")
                    );
                }
                bridgeCode = 200;//成功
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (callback != null) {
            callback.onCallBack(JsResponseUtil.build(bridgeCode));
        }
    }


    /**
     * 展示优惠信息.
     */
    @Override
    public void jsxShowDiscount(String data, CallBackFunction callback) {
        // The parsed data is passed on without any check, and the reply is 200 regardless of what
        // the provider does with it.
        BridgeDataProvider.showDiscount(GsonUtils.fromJson(data, JsonObject.class));
        if (callback != null) {
            callback.onCallBack(JsResponseUtil.build(200));
        }
    }

    /**
     * 启动某个App.
     */
    @Override
    public void jsxStartApp(String data, CallBackFunction callback) {
        int bridgeCode = 400;
        try {
            // No empty check comes first, so null or malformed data ends in the Throwable catch
            // and a 400 reply.
            JSONObject jsonDataObj = new JSONObject(data);
            String packageName = jsonDataObj.optString("packageName");
            // When no launch intent exists for the package, the copy constructor receives null and
            // throws; the catch reports this as 400.
            Intent launchIntent = new Intent(AppContext.getContext().getPackageManager().getLaunchIntentForPackage(packageName));
            // When the intent does not resolve, nothing is started but the reply is still 200.
            if (AppContext.getContext().getPackageManager().resolveActivity(launchIntent, PackageManager.MATCH_ALL) != null) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.getContext().startActivity(launchIntent);
            }
            bridgeCode = 200;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onCallBack(JsResponseUtil.build(bridgeCode));
        }
    }

    /**
     * 打开通用WebActivity.
     */
    @Override
    public void jsxStartCommonWebActivity(String data, CallBackFunction callback) {
        int bridgeCode = -100;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonDataObj = new JSONObject(data);
                // Unlike jsxCloseAndNewWindow, an empty URL opens nothing and keeps -100, and the
                // current page stays open.
                String url = jsonDataObj.has("url") ? jsonDataObj.getString("url") : "";
                WebConfig config = jsonDataObj.has("config") ? GsonUtils.fromJson(jsonDataObj.optString("config", ""), WebConfig.class) : null;
                if (!TextUtils.isEmpty(url)) {
                    BridgeWebActivity.start(url, config);
                    bridgeCode = 200;//成功
                }
            } catch (Exception e) {
                e.printStackTrace();
                bridgeCode = 400;//失败
            }
        }
        if (callback != null) {
            callback.onCallBack(JsResponseUtil.build(bridgeCode));
        }
    }

    /**
     * 打点统计.
     */
    @Override
    public void jsxStatistics(String data, CallBackFunction callback) {
        int bridgeCode = -100;
        if (!TextUtils.isEmpty(data)) {
            try {
                // The whole payload is mapped onto StatisticEvent; an event without an actionId is
                // not reported and keeps -100.
                StatisticEvent event = GsonUtils.fromJson(data, StatisticEvent.class);
                if (event != null && !TextUtils.isEmpty(event.getActionId())) {
                    StatisticReporter.report(event);
                    bridgeCode = 200;//成功
                }
            } catch (Exception e) {
                e.printStackTrace();
                bridgeCode = 400;//失败
            }
        }
        if (callback != null) {
            callback.onCallBack(JsResponseUtil.build(bridgeCode));
        }
    }

    /**
     * Uses the same StatisticEvent parsing and reporting as jsxStatistics, with the same -100, 200
     * and 400 outcomes.
     */
    @Override
    public void jsxStatisticsPropEvent(String data, CallBackFunction callback) {
        int bridgeCode = -100;
        if (!TextUtils.isEmpty(data)) {
            try {
                StatisticEvent event = GsonUtils.fromJson(data, StatisticEvent.class);
                if (event != null && !TextUtils.isEmpty(event.getActionId())) {
                    StatisticReporter.report(event);
                    bridgeCode = 200;//成功
                }
            } catch (Exception e) {
                e.printStackTrace();
                bridgeCode = 400;//失败
            }
        }
        if (callback != null) {
            callback.onCallBack(JsResponseUtil.build(bridgeCode));
        }
    }


    /**
     * 微信支付.
     */
    @Override
    public void jsxWxPay(String data, CallBackFunction callback) {
        int bridgeCode = 400;
        try {
            // A 200 reply only means the order data reached the payment helper without an
            // exception; it says nothing about the payment's outcome.
            WxPayHelper.pay(GsonUtils.fromJson(data, JsonObject.class));
            bridgeCode = 200;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onCallBack(JsResponseUtil.build(bridgeCode));
        }
    }


}

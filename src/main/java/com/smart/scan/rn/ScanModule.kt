/*
 * Exposes app services to React Native JavaScript. Each @ReactMethod takes a JSON string, parses
 * it with GsonUtils, calls an app helper, and resolves the promise with a map holding a numeric
 * "code" and, for queries, a nested "data" map. The module keeps no state between calls; shared
 * state lives in the helpers, such as Prefs under "BridgeH5", VisibleObserver's activity stack,
 * and the login and payment managers. Most methods resolve with 200 right after starting their
 * work, even if that work finishes later. getUserInfo may instead leave its promise to a login
 * callback, and only startCommonWebActivity and statistics ever answer -100.
 */
package com.smart.scan.rn

import android.text.TextUtils
import android.util.Log

import androidx.fragment.app.FragmentActivity

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.gson.JsonObject
import com.smart.scan.account.LoginLauncher
import com.smart.scan.account.LoginManager
import com.smart.scan.account.api.AccountApi
import com.smart.scan.jsbridge.BridgeDataProvider
import com.smart.scan.jsbridge.BridgeWebActivity
import com.smart.scan.jsbridge.WebConfig
import com.smart.scan.library.log.wlb.StatisticEvent
import com.smart.scan.library.log.wlb.StatisticReporter
import com.smart.scan.library.security.SecJob
import com.smart.scan.library.util.GsonUtils
import com.smart.scan.library.util.Prefs
import com.smart.scan.library.util.PackageUtils
import com.smart.scan.os.AppContext
import com.smart.scan.os.VisibleObserver
import com.smart.scan.permission.PermissionUtil
import com.smart.scan.processor.UnusedAppHelper
import com.smart.scan.third.wx.WxPayHelper
import com.smart.scan.utils.ActiveTimeUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * JavaScript reaches these methods through the name returned by getName, calling each one with a
 * JSON string and receiving the resolved map as the promise result.
 */
class ScanModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {


    @ReactMethod
    fun decryptString(json: String?, promise: Promise) {
        Log.d(TAG, "decryptString: $json")
        val jsonObject = GsonUtils.fromJson(json, JsonObject::class.java)
        // A missing "salt" falls back to flag 1, and a missing "encryptText" becomes an empty
        // string; both go to SecJob.decrypt with the application context.
        val flag = jsonObject.get("salt")?.asInt ?: 1
        val cipher = jsonObject.get("encryptText")?.asString.orEmpty()
        // The resolved shape is {code: 200, data: {plainText}}, whatever SecJob returns.
        val result = Arguments.createMap().apply {
            putInt("code", 200)
            putMap("data", Arguments.createMap().apply {
                putString("plainText", SecJob.decrypt(AppContext.getContext(), cipher, flag))
            })
        }
        promise.resolve(result)
    }

    @ReactMethod
    fun encryptString(json: String?, promise: Promise) {
        Log.d(TAG, "encryptString: $json")
        val jsonObject = GsonUtils.fromJson(json, JsonObject::class.java)
        // Uses the same "salt" default of 1 as decryptString, so text encrypted here without a
        // salt decrypts there without one too.
        val flag = jsonObject.get("salt")?.asInt ?: 1
        val plainText = jsonObject.get("plainText")?.asString.orEmpty()
        val result = Arguments.createMap().apply {
            putInt("code", 200)
            putMap("data", Arguments.createMap().apply {
                putString("encryptText", SecJob.encrypt(AppContext.getContext(), plainText, flag))
            })
        }
        promise.resolve(result)
    }

    @ReactMethod
    fun finishRN(json: String?, promise: Promise) {
        Log.d(TAG, "finishRN: $json")
        val jsonObject = GsonUtils.fromJson(json, JsonObject::class.java)
        // An absent "pageTag" reads as an empty string, which selects the top-activity branch
        // below.
        val pageTag = GsonUtils.getString(jsonObject, "pageTag", "")
        // Without a pageTag the top RN page is closed, otherwise the newest RN page carrying that tag
        if (pageTag.isNullOrEmpty()){
            (VisibleObserver.getInstance().topActivity as? RNActivity)?.finish()
        } else {
            // Walks the stack from newest to oldest and stops at the first match. With a stack of
            // [RN tag "a", other, RN tag "a"] and pageTag "a", only the last entry is finished. A
            // null stack closes nothing.
            VisibleObserver.getInstance().activityStack?.let { list ->
                for (i in list.lastIndex downTo 0) {
                    val ac = list[i]
                    if (ac is RNActivity && pageTag == ac.getParam("pageTag")) {
                        ac.finish()
                        break
                    }
                }
            }
        }
        val result = Arguments.createMap().apply {
            putInt("code", 200)
        }
        promise.resolve(result)
    }

    @ReactMethod
    fun getAppInfo(json: String?, promise: Promise) {
        Log.d(TAG, "getAppInfo: $json")
        val result = Arguments.createMap().apply {
            putInt("code", 200)
            // The provider's result is converted with toRNMap so the bridge can carry it as a
            // nested map.
            putMap("data", BridgeDataProvider.getAppInfo().toRNMap())
        }
        promise.resolve(result)
    }

    @ReactMethod
    fun getData(json: String?, promise: Promise) {
        Log.d(TAG, "getData: $json")
        val jsonObject = GsonUtils.fromJson(json, JsonObject::class.java)
        val key = jsonObject.get("key")?.asString.orEmpty()
        val result = Arguments.createMap().apply {
            putInt("code", 200)
            putMap("data", Arguments.createMap().apply {
                putString("key", key)
                // Reads from the same "BridgeH5" store that saveData writes, so values saved from
                // JavaScript come back here. An unknown key yields "".
                putString("value", Prefs.getString("BridgeH5", key, ""))
            })
        }
        promise.resolve(result)
    }

    @ReactMethod
    fun getDeviceData(json: String?, promise: Promise) {
        Log.d(TAG, "getDeviceData: $json")
        val result = Arguments.createMap().apply {
            putInt("code", 200)
            putMap("data", BridgeDataProvider.getDeviceInfo().toRNMap())
        }
        promise.resolve(result)
    }

    override fun getName(): String {
        return "ScanModule"
    }

    @ReactMethod
    fun getReportInfo(json: String?, promise: Promise) {
        Log.d(TAG, "getReportInfo: $json")
        val result = Arguments.createMap().apply {
            putInt("code", 200)
            putMap("data", Arguments.createMap().apply {
                // Both counts are sent as strings, not numbers, so JavaScript receives text such
                // as "3".
                putString("activeTime", ActiveTimeUtils.getActiveTime().toString())
                putString("notUsed", UnusedAppHelper.getUnusedCount().toString())
            })
        }
        promise.resolve(result)
    }

    @ReactMethod
    fun getUserInfo(json: String?, promise: Promise) {
        Log.d(TAG, "getUserInfo: $json")
        val userInfo: BUserInfo = BridgeDataProvider.getUserInfo()
        // A null or empty argument skips parsing entirely, so checkUid then defaults to true.
        val jsonObject = if (json.isNullOrEmpty()) null else GsonUtils.fromJson(json, JsonObject::class.java)
        var checkLogin = jsonObject?.get("checkUid")?.asBoolean ?: true
        // With the default checkUid and an empty uid, login is launched and the promise is handed
        // to UserInfoLoginCallback instead of being resolved here. With {"checkUid":false}, the
        // current user info is returned at once even if it has no uid.
        if (checkLogin && userInfo.uid.isNullOrEmpty()) {
            LoginLauncher.launch(UserInfoLoginCallback(promise))
        } else {
            val result = Arguments.createMap().apply {
                putInt("code", 200)
                putMap("data", userInfo.toRNMap())
            }
            promise.resolve(result)
        }
    }

    @ReactMethod
    fun goToLogin(json: String?, promise: Promise) {
        Log.d(TAG, "goToLogin: $json")
        val jsonObject = GsonUtils.fromJson(json, JsonObject::class.java)
        // A missing "reqId" becomes an empty string, which is still passed to confirmLogin.
        val requestId = jsonObject?.get("reqId")?.asString.orEmpty()
        LoginManager.getInstance().confirmLogin(requestId)
        val result = Arguments.createMap().apply {
            putInt("code", 200)
        }
        promise.resolve(result)
    }

    @ReactMethod
    fun notifyPaySuccess(json: String?, promise: Promise) {
        Log.d(TAG, "notifyPaySuccess: $json")
        // The 200 response does not depend on the outcome of this fetch; whatever it yields is
        // handled by PaySuccessCallback.
        AccountApi.fetchUserInfoAndCache(PaySuccessCallback(), false)
        val result = Arguments.createMap().apply {
            putInt("code", 200)
        }
        promise.resolve(result)
    }

    @ReactMethod
    fun queryApp(json: String?, promise: Promise) {
        Log.d(TAG, "queryApp: $json")
        val jsonObject = GsonUtils.fromJson(json, JsonObject::class.java)
        val packageName = jsonObject.get("packageName")?.asString.orEmpty()
        val result = Arguments.createMap().apply {
            putInt("code", 200)
            putMap("data", Arguments.createMap().apply {
                putString("packageName", packageName)
                // When the package is not installed, the version fields are left out entirely, so
                // callers must check "installed" before reading them.
                val installed = PackageUtils.isInstalled(AppContext.getContext(), packageName)
                putBoolean("installed", installed)
                if (installed) {
                    putInt("appVersionCode", PackageUtils.getVersionCode(AppContext.getContext(), packageName))
                    putString("appVersionName", PackageUtils.getVersionName(AppContext.getContext(), packageName))
                }
            })
        }
        promise.resolve(result)
    }

    @ReactMethod
    fun requestPhonePermission(json: String?, promise: Promise) {
        Log.d(TAG, "requestPhonePermission: $json")
        val activity = VisibleObserver.getInstance().currentActivity
        // Only a live FragmentActivity is used for the request. Otherwise listeners are notified
        // at once, so a waiting caller still gets a result.
        if (activity != null && !activity.isDestroyed && activity is FragmentActivity) {
            // React methods run off the main thread, so the permission request is moved onto the
            // Main dispatcher.
            CoroutineScope(Dispatchers.Main).launch {
                PermissionUtil.requestPermissionsOnFirstStart(activity) {
                    PhonePermissionNotifier.notifyResult()
                }
            }
        } else {
            PhonePermissionNotifier.notifyResult()
        }
        // The promise resolves before the user answers; the permission outcome reaches JavaScript
        // only through PhonePermissionNotifier.
        val result = Arguments.createMap().apply {
            putInt("code", 200)
        }
        promise.resolve(result)
    }

    @ReactMethod
    fun saveData(json: String?, promise: Promise) {
        Log.d(TAG, "saveData: $json")
        val jsonObject = GsonUtils.fromJson(json, JsonObject::class.java)
        val key = jsonObject.get("key")?.asString.orEmpty()
        val value = jsonObject.get("value")?.asString.orEmpty()
        // This overwrites any earlier value under the same key. The stored pair is echoed back so
        // the caller can confirm what was written.
        Prefs.putString("BridgeH5", key, value)
        val result = Arguments.createMap().apply {
            putInt("code", 200)
            putMap("data", Arguments.createMap().apply {
                putString("key", key)
                putString("value", value)
            })
        }
        promise.resolve(result)
    }

    @ReactMethod
    fun showDiscount(json: String?, promise: Promise) {
        Log.d(TAG, "showDiscount: $json")
        val jsonObject = GsonUtils.fromJson(json, JsonObject::class.java)
        BridgeDataProvider.showDiscount(jsonObject)
        val result = Arguments.createMap().apply {
            putInt("code", 200)
        }
        promise.resolve(result)
    }

    @ReactMethod
    fun startCommonWebActivity(json: String?, promise: Promise) {
        Log.d(TAG, "startCommonWebActivity: $json")
        val jsonObject = GsonUtils.fromJson(json, JsonObject::class.java)
        // A missing "config" gives null, which is passed to WebConfig as is; only the url decides
        // between -100 and 200.
        val url = jsonObject.get("url")?.asString
        val webConfig = jsonObject.get("config")?.asJsonObject
        val result = Arguments.createMap().apply {
            val code: Int
            if (url.isNullOrEmpty()) {
                code = -100
            } else {
                BridgeWebActivity.start(url, WebConfig(webConfig))
                code = 200
            }
            putInt("code", code)
        }
        promise.resolve(result)
    }

    @ReactMethod
    fun statistics(json: String?, promise: Promise) {
        Log.d(TAG, "statistics: $json")
        // The JSON is mapped straight onto StatisticEvent. A null result or an empty actionId
        // answers -100 and nothing is reported.
        val event = GsonUtils.fromJson(json, StatisticEvent::class.java)
        val result = Arguments.createMap().apply {
            val code: Int
            if (event == null || TextUtils.isEmpty(event.actionId)) {
                code = -100
            } else {
                StatisticReporter.report(event)
                code = 200
            }
            putInt("code", code)
        }
        promise.resolve(result)
    }

    @ReactMethod
    fun wxPay(json: String?, promise: Promise) {
        Log.d(TAG, "wxPay: $json")
        val orderInfo = GsonUtils.fromJson(json, JsonObject::class.java)
        // The parsed order is passed to WxPayHelper unchanged; a 200 code only means the pay call
        // was made, not that payment succeeded.
        WxPayHelper.pay(orderInfo)
        val result = Arguments.createMap().apply {
            putInt("code", 200)
        }
        promise.resolve(result)
    }

    companion object {
        private const val TAG = "ScanModule"
    }
}

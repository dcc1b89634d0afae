/*
 * Gathers app, device, debug and account data for web and React Native pages. The nested holders
 * have no fields: their values are read from BuildConfig, AppConfig, ChannelUtils, PhoneUtil,
 * Build and AccountManager each time a conversion method runs, so a holder kept around still
 * reports current values. AppInfo and DeviceInfo give the same keys in two shapes: a Gson
 * JsonObject for the WebView bridge and a WritableMap for React Native.
 */
package com.smart.scan.jsbridge;

import android.os.Build;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.JsonObject;
import com.smart.scan.BuildConfig;
import com.smart.scan.account.AccountManager;
import com.smart.scan.discount.DiscountManager;
import com.smart.scan.library.phone.PhoneUtil;
import com.smart.scan.library.util.ChannelUtils;
import com.smart.scan.os.AppConfig;
import com.smart.scan.processor.TrialDialogs;
import com.smart.scan.rn.BUserInfo;

/**
 * The data the app's pages are given.
 */
public class BridgeDataProvider {

    /**
     * The app: package, name, version and channel.
     */
    public static class AppInfo {

        /**
         * Uses the same five keys and value types as toRNMap, so both kinds of page read one
         * shape; versionCode is a number in both forms, not a string.
         */
        public JsonObject toJsonObject() {
            JsonObject o = new JsonObject();
            o.addProperty("packageName", BuildConfig.APPLICATION_ID);
            o.addProperty("appName", AppConfig.APP_NAME);
            o.addProperty("versionName", BuildConfig.VERSION_NAME);
            o.addProperty("versionCode", BuildConfig.VERSION_CODE);
            o.addProperty("channel", ChannelUtils.getChannel());
            return o;
        }

        public WritableMap toRNMap() {
            WritableMap map = Arguments.createMap();
            map.putString("packageName", BuildConfig.APPLICATION_ID);
            map.putString("appName", AppConfig.APP_NAME);
            map.putString("versionName", BuildConfig.VERSION_NAME);
            map.putInt("versionCode", BuildConfig.VERSION_CODE);
            map.putString("channel", ChannelUtils.getChannel());
            return map;
        }
    }

    /**
     * The device: the installation's ids and the model. An id the system does not give is "".
     */
    public static class DeviceInfo {

        /**
         * Every call reads the ids afresh from PhoneUtil. Build.VERSION.RELEASE is the
         * user-visible release name, such as 13, not the API level.
         */
        public JsonObject toJsonObject() {
            JsonObject o = new JsonObject();
            o.addProperty("uuid", PhoneUtil.getUuid());
            o.addProperty("oaid", PhoneUtil.getOaid());
            o.addProperty("imei", PhoneUtil.getImei());
            o.addProperty("androidId", PhoneUtil.getAndroidId());
            o.addProperty("brand", Build.BRAND);
            o.addProperty("model", Build.MODEL);
            o.addProperty("osVersion", Build.VERSION.RELEASE);
            return o;
        }

        public WritableMap toRNMap() {
            WritableMap map = Arguments.createMap();
            map.putString("uuid", PhoneUtil.getUuid());
            map.putString("oaid", PhoneUtil.getOaid());
            map.putString("imei", PhoneUtil.getImei());
            map.putString("androidId", PhoneUtil.getAndroidId());
            map.putString("brand", Build.BRAND);
            map.putString("model", Build.MODEL);
            map.putString("osVersion", Build.VERSION.RELEASE);
            return map;
        }
    }

    /**
     * What a page's developer sees of the app's state: the server, the channel, the sign-in and
     * the trial.
     */
    public static class DebugData {

        /**
         * Only a JSON form exists here; isLogin and isVip come from AccountManager and trialMode
         * from TrialDialogs, all read at call time.
         */
        public JsonObject toJsonObject() {
            JsonObject o = new JsonObject();
            o.addProperty("serverUrl", AppConfig.getServerUrl());
            o.addProperty("channel", ChannelUtils.getChannel());
            o.addProperty("isLogin", AccountManager.isLogin());
            o.addProperty("isVip", AccountManager.isVip());
            o.addProperty("trialMode", TrialDialogs.TrialLogic.getTrialMode());
            return o;
        }
    }

    /**
     * Each getter returns a new holder with no state, so nothing is cached between calls.
     */
    public static AppInfo getAppInfo() {
        return new AppInfo();
    }

    public static DeviceInfo getDeviceInfo() {
        return new DeviceInfo();
    }

    public static DebugData getDebugData() {
        return new DebugData();
    }

    /**
     * The signed-in user as the app holds it now.
     */
    public static BUserInfo getUserInfo() {
        // When AccountManager reports no sign-in the uid is an empty string, so this answer
        // carries PhoneUtil's uid only for a signed-in user; the flags follow in the order
        // isLogin, isVip, hasPhone.
        return new BUserInfo(AccountManager.isLogin() ? PhoneUtil.getUid() : "",
                AccountManager.isLogin(), AccountManager.isVip(), AccountManager.hasPhone());
    }

    /**
     * Keeps the discount offer a page announced; null (or no JSON) drops it.
     */
    public static void showDiscount(JsonObject discount) {
        // The object is handed over as received, with no parsing or checks in this class.
        DiscountManager.setInfo(discount);
    }
}

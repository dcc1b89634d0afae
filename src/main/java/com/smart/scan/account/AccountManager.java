package com.smart.scan.account;

import android.text.TextUtils;

import com.smart.scan.account.entity.UserInfoEntity;
import com.smart.scan.library.util.ConvertUtils;
import com.smart.scan.library.util.Prefs;

/**
 * The signed-in user, kept in the "account" store.
 */
public class AccountManager {

    static final String STORE = "account";
    static final String KEY_UID = "uid";
    static final String KEY_VIP = "vip";
    static final String KEY_PHONE = "phone";

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(Prefs.getString(STORE, KEY_UID, ""));
    }

    public static boolean isLogin() {
        return isLoggedIn();
    }

    /**
     * True for a signed-in user whose stored user info says VIP.
     */
    public static boolean isVip() {
        return isLoggedIn() && ConvertUtils.parseBoolean(Prefs.getString(STORE, KEY_VIP, ""), false);
    }

    /**
     * True for a signed-in user whose stored user info has a phone number.
     */
    public static boolean hasPhone() {
        return isLoggedIn() && !TextUtils.isEmpty(Prefs.getString(STORE, KEY_PHONE, ""));
    }

    /**
     * Keeps the user info the app server gave for the signed-in user; null keeps nothing.
     */
    public static void saveUserInfo(UserInfoEntity info) {
        if (info == null || TextUtils.isEmpty(info.getUid())) {
            return;
        }
        Prefs.putString(STORE, KEY_UID, info.getUid());
        Prefs.putString(STORE, KEY_VIP, String.valueOf(info.isVip()));
        Prefs.putString(STORE, KEY_PHONE, info.getPhone() == null ? "" : info.getPhone());
    }

    static void clearUserInfo() {
        Prefs.putString(STORE, KEY_UID, "");
        Prefs.putString(STORE, KEY_VIP, "");
        Prefs.putString(STORE, KEY_PHONE, "");
    }
}

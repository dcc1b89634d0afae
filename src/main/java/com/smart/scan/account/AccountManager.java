package com.smart.scan.account;

import android.text.TextUtils;

import com.smart.scan.library.util.ConvertUtils;
import com.smart.scan.library.util.Prefs;

/**
 * The signed-in user, kept in the "account" store.
 */
public class AccountManager {

    static final String STORE = "account";
    static final String KEY_UID = "uid";
    static final String KEY_VIP = "vip";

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

    static void clearUserInfo() {
        Prefs.putString(STORE, KEY_UID, "");
    }
}

package com.smart.scan.account;

import android.text.TextUtils;

import com.smart.scan.os.AppContext;
import com.usercenter2345.library1.util.DataUtil;

/**
 * Sign-in state, kept in step with the sign-in SDK.
 */
public class LoginManager {

    /**
     * Key under which the sign-in SDK keeps the session of the signed-in user.
     */
    private static final String SDK_SESSION_KEY = "Cookie";

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * A user the app still holds as signed in, whose SDK session has gone, is signed out here too.
     */
    public void checkLogin() {
        if (!AccountManager.isLoggedIn()) {
            return;
        }
        if (TextUtils.isEmpty(DataUtil.getSharePreData(AppContext.getContext(), SDK_SESSION_KEY))) {
            AccountManager.clearUserInfo();
        }
    }
}

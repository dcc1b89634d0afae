package com.smart.scan.account;

import android.text.TextUtils;

import com.smart.scan.account.api.AccountApi;
import com.smart.scan.account.entity.UserInfoEntity;
import com.smart.scan.account.event.SignInResultEvent;
import com.smart.scan.library.http.RequestCallback;
import com.smart.scan.library.log.AppLogger;
import com.smart.scan.os.AppContext;
import com.usercenter2345.library1.UserCenterSDK;
import com.usercenter2345.library1.util.DataUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Sign-in state, kept in step with the sign-in SDK: the SDK signs the user in, then the app
 * server's user info makes the app's account (AccountManager). Every change is posted as a
 * SignInResultEvent.
 */
public class LoginManager {

    private static final String TAG = "LoginManager";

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
            EventBus.getDefault().post(new SignInResultEvent(false));
        }
    }

    public void signIn() {
        signIn(null);
    }

    /**
     * Signs in through the SDK, then fetches and keeps the user info. The callback, if any, gets
     * the user info or the failure, then onCompleted.
     */
    void signIn(RequestCallback<UserInfoEntity> callback) {
        UserCenterSDK.login(AppContext.getContext(), new UserCenterSDK.LoginCallback() {
            @Override
            public void onSuccess(String uid) {
                fetchUserInfo(callback);
            }

            @Override
            public void onFail(int code, String message) {
                finish(callback, null, code, message);
            }
        });
    }

    /**
     * Ends the session at the app server, then in the SDK and in the app, whatever the server
     * answered.
     */
    public void signOut() {
        AccountApi.logout(new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFail(int code, String message) {
                AppLogger.debug(TAG, "logout failed: " + code + " " + message);
            }

            @Override
            public void onCompleted() {
                UserCenterSDK.logout(AppContext.getContext());
                AccountManager.clearUserInfo();
                EventBus.getDefault().post(new SignInResultEvent(false));
            }
        });
    }

    /**
     * Renews the SDK's ticket of the signed-in user and fetches the user info again; without a
     * signed-in user nothing changes.
     */
    public void refreshToken() {
        UserCenterSDK.refreshTicket(AppContext.getContext(), new UserCenterSDK.LoginCallback() {
            @Override
            public void onSuccess(String uid) {
                fetchUserInfo(null);
            }

            @Override
            public void onFail(int code, String message) {
                AppLogger.debug(TAG, "refreshToken failed: " + code + " " + message);
            }
        });
    }

    /**
     * A page asks for the sign-in: it opens even for a signed-in user, who may change account.
     */
    public void goToLogin(String reqId) {
        AppLogger.debug(TAG, "goToLogin: reqId = " + reqId);
        signIn();
    }

    /**
     * A page asks for a signed-in user: a user already signed in is announced again, anyone else
     * is taken to the sign-in.
     */
    public void confirmLogin(String reqId) {
        AppLogger.debug(TAG, "confirmLogin: reqId = " + reqId);
        if (AccountManager.isLoggedIn()) {
            EventBus.getDefault().post(new SignInResultEvent(true));
        } else {
            signIn();
        }
    }

    private void fetchUserInfo(RequestCallback<UserInfoEntity> callback) {
        AccountApi.fetchUserInfo(new RequestCallback<UserInfoEntity>() {
            @Override
            public void onSuccess(UserInfoEntity data) {
                AccountManager.saveUserInfo(data);
                finish(callback, data, 0, null);
            }

            @Override
            public void onFail(int code, String message) {
                finish(callback, null, code, message);
            }
        });
    }

    private static void finish(RequestCallback<UserInfoEntity> callback, UserInfoEntity data, int code, String message) {
        boolean success = data != null;
        EventBus.getDefault().post(new SignInResultEvent(success || AccountManager.isLoggedIn()));
        if (callback == null) {
            return;
        }
        if (success) {
            callback.onSuccess(data);
        } else {
            callback.onFail(code, message);
        }
        callback.onCompleted();
    }
}

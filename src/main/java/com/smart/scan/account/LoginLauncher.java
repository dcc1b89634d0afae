package com.smart.scan.account;

import com.smart.scan.account.entity.UserInfoEntity;
import com.smart.scan.library.http.RequestCallback;
import com.smart.scan.rn.UserInfoLoginCallback;

/**
 * Starts the sign-in for the app's parts that need a signed-in user.
 */
public class LoginLauncher {

    public static void launch() {
        LoginManager.getInstance().signIn();
    }

    /**
     * Signs in for an RN page; the callback settles the page's promise once the sign-in ends.
     */
    public static void launch(UserInfoLoginCallback callback) {
        requestLogin(callback);
    }

    /**
     * Signs in; the callback gets the user info or the failure, then onCompleted.
     */
    public static void requestLogin(RequestCallback<UserInfoEntity> callback) {
        LoginManager.getInstance().signIn(callback);
    }
}

package com.smart.scan.rn;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.smart.scan.account.entity.UserInfoEntity;
import com.smart.scan.jsbridge.BridgeDataProvider;
import com.smart.scan.library.http.RequestCallback;

/**
 * Settles an RN page's getUserInfo once the sign-in it started has ended: code 200 with the user
 * as the app then holds it (a failed sign-in leaves the uid empty), as the web pages get it.
 */
public class UserInfoLoginCallback implements RequestCallback<UserInfoEntity> {

    private final Promise promise;

    public UserInfoLoginCallback(Promise promise) {
        this.promise = promise;
    }

    @Override
    public void onSuccess(UserInfoEntity data) {
    }

    @Override
    public void onFail(int code, String errMsg) {
    }

    @Override
    public void onCompleted() {
        WritableMap result = Arguments.createMap();
        result.putInt("code", 200);
        result.putMap("data", BridgeDataProvider.getUserInfo().toRNMap());
        promise.resolve(result);
    }
}

package com.smart.scan.rn;

import com.smart.scan.account.AccountManager;
import com.smart.scan.account.entity.UserInfoEntity;
import com.smart.scan.account.event.SignInResultEvent;
import com.smart.scan.library.http.RequestCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * After an RN page says a payment went through: keeps the user info the server now gives (VIP
 * only if the server says so) and tells the app's screens.
 */
public class PaySuccessCallback implements RequestCallback<UserInfoEntity> {

    @Override
    public void onSuccess(UserInfoEntity data) {
        AccountManager.saveUserInfo(data);
        EventBus.getDefault().post(new SignInResultEvent(true));
    }

    @Override
    public void onFail(int code, String errMsg) {
    }
}

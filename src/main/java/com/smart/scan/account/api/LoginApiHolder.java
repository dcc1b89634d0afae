package com.smart.scan.account.api;

import com.smart.scan.account.entity.UserInfoEntity;
import com.smart.scan.library.http.Call;
import com.smart.scan.library.http.HttpCall;
import com.smart.scan.library.http.bean.Response;

/**
 * The app server's account calls; the server knows the user by the session cookie that the HTTP
 * layer sends.
 */
public class LoginApiHolder {

    public interface Api {

        Call<Response<UserInfoEntity>> getUserInfo();

        Call<Response<Object>> userLoginOut();
    }

    private static final Api API = new Api() {
        @Override
        public Call<Response<UserInfoEntity>> getUserInfo() {
            return HttpCall.post("/api/user/info", null, null, UserInfoEntity.class);
        }

        @Override
        public Call<Response<Object>> userLoginOut() {
            return HttpCall.post("/api/user/logout", null, null, Object.class);
        }
    };

    public static Api get() {
        return API;
    }
}

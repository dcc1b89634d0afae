package com.smart.scan.account.api;

import com.smart.scan.account.entity.UserInfoEntity;
import com.smart.scan.library.http.Call;
import com.smart.scan.library.http.HttpCall;
import com.smart.scan.library.http.bean.Response;
import com.smart.scan.os.AppContext;
import com.usercenter2345.library1.util.DataUtil;

import java.util.Collections;
import java.util.Map;

/**
 * The app server's account calls. Each sends the sign-in SDK's session cookie, by which the
 * server knows the user.
 */
public class LoginApiHolder {

    public interface Api {

        Call<Response<UserInfoEntity>> getUserInfo();

        Call<Response<Object>> userLoginOut();
    }

    private static final Api API = new Api() {
        @Override
        public Call<Response<UserInfoEntity>> getUserInfo() {
            return HttpCall.post("/api/user/info", sessionHeaders(), null, UserInfoEntity.class);
        }

        @Override
        public Call<Response<Object>> userLoginOut() {
            return HttpCall.post("/api/user/logout", sessionHeaders(), null, Object.class);
        }
    };

    public static Api get() {
        return API;
    }

    private static Map<String, String> sessionHeaders() {
        return Collections.singletonMap("Cookie", DataUtil.getSharePreData(AppContext.getContext(), "Cookie"));
    }
}

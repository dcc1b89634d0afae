/*
 * Wraps the login service's user-info and logout requests in RxJava observables that are
 * subscribed on the io scheduler. Each result is passed straight to the caller's RequestCallback
 * rather than emitted to the subscriber. Every path calls onFail or onSuccess and then onCompleted
 * once. A successful user-info fetch also clears cached phone and discount state and can reset the
 * report state.
 */
package com.smart.scan.account.api;

import com.smart.scan.account.entity.UserInfoEntity;
import com.smart.scan.discount.DiscountManager;
import com.smart.scan.library.http.Call;
import com.smart.scan.library.http.Callback;
import com.smart.scan.library.http.RequestCallback;
import com.smart.scan.library.http.bean.Response;
import com.smart.scan.library.phone.PhoneUtil;
import com.smart.scan.library.util.CallbackUtil;
import com.smart.scan.report.ReportManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccountApi {
    /**
     * 获取用户信息
     *
     * @param callback 结果回调
     */
    public static void fetchUserInfo(final RequestCallback<UserInfoEntity> callback) {
        fetchUserInfoAndCache(callback, true);
    }

    /**
     * Returns at once for a null callback, so no request is made. The resetReport flag is passed
     * on to clearSession after a successful fetch; fetchUserInfo always passes true.
     */
    public static void fetchUserInfoAndCache(final RequestCallback<UserInfoEntity> callback, final boolean resetReport) {
        if (CallbackUtil.isNull(callback)) {
            return;
        }

        Observable.create(new Observable.OnSubscribe<UserInfoEntity>() {
            @Override
            public void call(final Subscriber<? super UserInfoEntity> subscriber) {
                LoginApiHolder.get().getUserInfo().enqueue(new Callback<Response<UserInfoEntity>>() {
                    @Override
                    public void onResponse(Call<Response<UserInfoEntity>> call, Response<UserInfoEntity> response) {
                        if (response == null) {
                            callback.onFail(-1, "no response");
                            callback.onCompleted();
                            return;
                        }

                        // Success needs both code 200 and non-null data. Example: code 200 with
                        // null data goes to onFail(200, message). The callback gets the data
                        // before the session state is cleared.
                        if (response.getCode() == 200 && response.getData() != null) {
                            callback.onSuccess(response.getData());
                            AccountApi.clearSession(resetReport);
                        } else {
                            callback.onFail(response.getCode(), response.getMessage());
                        }
                        callback.onCompleted();
                    }

                    @Override
                    public void onFailure(Call<Response<UserInfoEntity>> call, Throwable e) {
                        callback.onFail(-1, e.getMessage());
                        callback.onCompleted();
                    }
                });
            }

        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe();
    }

    static void clearSession(boolean reset) {
        clearUserData(reset);
    }

    /**
     * Clears the phone state and the discount info; the report state is reset only when reset is
     * true.
     */
    private static void clearUserData(boolean reset) {
        PhoneUtil.clearPhoneState();
        DiscountManager.setInfo(null);
        if (reset) {
            ReportManager.Reporter.reset();
        }
    }

    /**
     * 退出登录
     *
     * @param callback 结果回调
     */
    public static void logout(final RequestCallback<Object> callback) {
        // Unlike the user-info fetch, this does not check the callback for null. Success here
        // needs only code 200, so onSuccess may receive null data.
        Observable.create(new Observable.OnSubscribe<Object>() {

            @Override
            public void call(final Subscriber<? super Object> subscriber) {
                LoginApiHolder.get().userLoginOut().enqueue(new Callback<Response<Object>>() {
                    @Override
                    public void onResponse(Call<Response<Object>> call, Response<Object> response) {
                        if (response == null) {
                            callback.onFail(-1, "no response");
                            callback.onCompleted();
                            return;
                        }
                        if (response.getCode() == 200) {
                            callback.onSuccess(response.getData());
                        } else {
                            callback.onFail(response.getCode(), response.getMessage());
                        }
                        callback.onCompleted();
                    }

                    @Override
                    public void onFailure(Call<Response<Object>> call, Throwable e) {
                        callback.onFail(-1, e.getMessage());
                        callback.onCompleted();
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe();
    }
}

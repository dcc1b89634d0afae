/*
 * Static entry points for home-screen network requests: feature authorization, home configuration,
 * tools info and tutorial info. Each public fetch method does nothing when CallbackUtil reports
 * its callback as null. Otherwise it wraps the request in an RxJava Observable subscribed on the
 * io scheduler, whose body enqueues an asynchronous call on the API from HomeApiHolder. Three of
 * the requests report to the caller's RequestCallback as onSuccess or onFail, always followed by
 * onCompleted. Home info is the exception and reports to an rx Observer as onNext or onError.
 */
package com.smart.scan.homepage.home.api;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.smart.scan.homepage.home.bean.HomeInfoEntity;
import com.smart.scan.homepage.tool.bean.ToolInfoEntity;
import com.smart.scan.homepage.tutorial.data.TutorialInfoData;
import com.smart.scan.library.exception.WebServiceConnectionException;
import com.smart.scan.library.http.Call;
import com.smart.scan.library.http.Callback;
import com.smart.scan.library.http.RequestCallback;
import com.smart.scan.library.http.RequestParams;
import com.smart.scan.library.http.bean.Response;
import com.smart.scan.library.util.CallbackUtil;
import com.smart.scan.os.AppContext;
import com.smart.scan.processor.TrialDialogs;

import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeApi {

    /**
     * Passes an empty fromSType, which requestFeatureAuth then leaves out of the request
     * parameters.
     */
    public static void fetchFeatureAuth(String type, String statisticsType, RequestCallback<Object> requestCallback) {
        fetchFeatureAuth(type, statisticsType, "", requestCallback);
    }

    public static void fetchFeatureAuth(final String type, final String statisticsType, final String fromSType, final RequestCallback<Object> requestCallback) {
        if (CallbackUtil.isNull(requestCallback)) {
            return;
        }
        // subscribeOn(io) runs the create body, and so the enqueue, on an io thread; the inner
        // subscriber is never signalled, and results reach the caller only through
        // requestCallback.
        Observable.create(subscriber -> requestFeatureAuth(type, statisticsType, fromSType, requestCallback, subscriber))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe();
    }

    public static void fetchHomeInfo(final Observer<HomeInfoEntity> subscriber) {
        if (CallbackUtil.isNull(subscriber)) {
            return;
        }
        // Here the caller's Observer is the subscriber, so the request's onNext and onError pass
        // through observeOn and are delivered on the Android main thread.
        Observable.<HomeInfoEntity>create(innerSubscriber -> requestHomeInfo(innerSubscriber))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(subscriber);
    }

    public static void fetchToolInfo(final RequestCallback<ToolInfoEntity> requestCallback) {
        if (CallbackUtil.isNull(requestCallback)) {
            return;
        }
        // Like fetchFeatureAuth, the observable only moves the enqueue onto the io scheduler; the
        // outcome goes to requestCallback.
        Observable.create(subscriber -> requestToolInfo(requestCallback, subscriber))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe();
    }

    public static void fetchTutorialInfo(final RequestCallback<TutorialInfoData> requestCallback) {
        if (CallbackUtil.isNull(requestCallback)) {
            return;
        }
        Observable.create(subscriber -> requestTutorialInfo(requestCallback, subscriber))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe();
    }

    private static void requestFeatureAuth(String type, String statisticsType, String fromSType, final RequestCallback requestCallback, Observer subscriber) {
        Map<String, String> params = new ArrayMap<>();
        params.put("type", type);
        params.put("statisticsType", statisticsType);
        // fromSType is sent only when it is non-empty, so the public overload without it produces
        // just type and statisticsType.
        if (!TextUtils.isEmpty(fromSType)) {
            params.put("fromSType", fromSType);
        }
        Map<String, String> headers = new ArrayMap<>();
        // The current trial mode is sent as a header string, for example a mode of 1 becomes "1".
        headers.put("Trialmode", String.valueOf(TrialDialogs.TrialLogic.getTrialMode()));
        HomeApiHolder.getApi().featureAuth(headers, RequestParams.build(AppContext.get(), params, false)).enqueue(new Callback<Response<Object>>() {
            @Override
            public void onFailure(Call<Response<Object>> call, Throwable e) {
                // A transport failure is reported with code -1 and the exception's message, then
                // completion.
                requestCallback.onFail(-1, e.getMessage());
                requestCallback.onCompleted();
            }

            @Override
            public void onResponse(Call<Response<Object>> call, Response<Object> response) {
                if (response == null) {
                    requestCallback.onFail(-1, "no response");
                } else if (response.getCode() == 200) {
                    requestCallback.onSuccess(response.getData());
                } else {
                    requestCallback.onFail(response.getCode(), response.getMessage());
                }
                // onCompleted follows every outcome, so callers can use it for cleanup regardless
                // of success.
                requestCallback.onCompleted();
            }
        });
    }

    private static void requestHomeInfo(final Observer subscriber) {
        HomeApiHolder.getApi().getHomeConfigInfo().enqueue(new Callback<Response<HomeInfoEntity>>() {
            @Override
            public void onFailure(Call<Response<HomeInfoEntity>> call, Throwable e) {
                // A transport failure ends the stream with onError alone.
                subscriber.onError(e);
            }

            @Override
            public void onResponse(Call<Response<HomeInfoEntity>> call, Response<HomeInfoEntity> response) {
                if (response == null) {
                    subscriber.onError(new WebServiceConnectionException());
                    subscriber.onCompleted();
                    return;
                }
                // A response without data is treated like a connection failure.
                HomeInfoEntity data = response.getData();
                if (data == null) {
                    subscriber.onError(new WebServiceConnectionException());
                    subscriber.onCompleted();
                    return;
                }
                // Empty entries are filtered first, so valid() judges the filtered data.
                data.filterEmpty();
                if (!data.valid()) {
                    subscriber.onError(new WebServiceConnectionException());
                    subscriber.onCompleted();
                    return;
                }
                // Only data that survives filtering and validation is emitted.
                subscriber.onNext(data);
                subscriber.onCompleted();
            }
        });
    }

    private static void requestToolInfo(final RequestCallback requestCallback, Observer subscriber) {
        HomeApiHolder.getApi().getToolsInfo().enqueue(new Callback<Response<ToolInfoEntity>>() {
            @Override
            public void onFailure(Call<Response<ToolInfoEntity>> call, Throwable e) {
                // A null throwable gets the generic message "error" instead of being dereferenced.
                if (e == null) {
                    requestCallback.onFail(-1, "error");
                } else {
                    requestCallback.onFail(-1, e.getMessage());
                }
                requestCallback.onCompleted();
            }

            @Override
            public void onResponse(Call<Response<ToolInfoEntity>> call, Response<ToolInfoEntity> response) {
                if (response == null) {
                    requestCallback.onFail(-1, "no response");
                } else {
                    ToolInfoEntity data = response.getData();
                    // Success needs both a code accepted by ResponseCode.isSuccess and non-null
                    // data; otherwise the server's own code and message are passed on.
                    if (ResponseCode.isSuccess(response.getCode()) && data != null) {
                        data.filterEmpty();
                        if (data.valid()) {
                            requestCallback.onSuccess(data);
                        } else {
                            // Data that fails validation after filtering is reported with code -1
                            // and a fixed invalid-data message.
                            requestCallback.onFail(-1, "数据无效");
                        }
                    } else {
                        requestCallback.onFail(response.getCode(), response.getMessage());
                    }
                }
                requestCallback.onCompleted();
            }
        });
    }

    private static void requestTutorialInfo(final RequestCallback requestCallback, Observer subscriber) {
        HomeApiHolder.getApi().getTutorialInfo().enqueue(new Callback<Response<TutorialInfoData>>() {
            @Override
            public void onFailure(Call<Response<TutorialInfoData>> call, Throwable e) {
                if (e == null) {
                    requestCallback.onFail(-1, "error");
                } else {
                    requestCallback.onFail(-1, e.getMessage());
                }
                requestCallback.onCompleted();
            }

            @Override
            public void onResponse(Call<Response<TutorialInfoData>> call, Response<TutorialInfoData> response) {
                if (response == null) {
                    requestCallback.onFail(-1, "no response");
                } else if (ResponseCode.isSuccess(response.getCode())) {
                    // The tutorial data is passed on as received, with no null check, filtering or
                    // validation, unlike tools info.
                    requestCallback.onSuccess(response.getData());
                } else {
                    requestCallback.onFail(response.getCode(), response.getMessage());
                }
                // Completion follows every response branch, matching the failure path above.
                requestCallback.onCompleted();
            }
        });
    }
}

// Stands in for the SDK's pending answer of a request to the services app. It sends the request
// with IPCTransport over the client's bound core service and makes the result from the answer
// with onComplete. Without a bound service (a device without the services app) the transport
// answers 907135003 at once; a wait that runs out gives 907135004, the code the client takes as
// "check again" (HuaweiApiClientImpl.isConnected).
package com.huawei.hms.support.api;

import com.huawei.hms.api.IPCTransport;
import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.support.api.client.ApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.transport.DatagramTransport;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class PendingResultImpl<R, E extends IMessageEntity> implements PendingResult<R> {
    private static final int TIMED_OUT = 907135004;

    private final ApiClient apiClient;

    private final IPCTransport transport;

    private volatile int statusCode;

    public PendingResultImpl(ApiClient apiClient, String apiName, E request) {
        this(apiClient, apiName, request, null);
    }

    protected PendingResultImpl(ApiClient apiClient, String apiName, E request,
            Class<? extends IMessageEntity> responseType) {
        this.apiClient = apiClient;
        this.transport = new IPCTransport(apiName, request, responseType);
    }

    public abstract R onComplete(E response);

    /** The status code of the answer. */
    protected int getStatusCode() {
        return statusCode;
    }

    @Override
    public void setResultCallback(final ResultCallback<R> callback) {
        transport.send(apiClient, new DatagramTransport.Callback() {
            @Override
            @SuppressWarnings("unchecked")
            public void onCallback(int code, IMessageEntity response) {
                statusCode = code;
                callback.onResult(onComplete((E) response));
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public R awaitOnAnyThread(long timeout, TimeUnit unit) {
        final CountDownLatch answered = new CountDownLatch(1);
        final int[] code = new int[1];
        final IMessageEntity[] response = new IMessageEntity[1];
        transport.send(apiClient, new DatagramTransport.Callback() {
            @Override
            public void onCallback(int answerCode, IMessageEntity answer) {
                code[0] = answerCode;
                response[0] = answer;
                answered.countDown();
            }
        });
        boolean arrived;
        try {
            arrived = answered.await(timeout, unit);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            arrived = false;
        }
        statusCode = arrived ? code[0] : TIMED_OUT;
        return onComplete(arrived ? (E) response[0] : null);
    }
}

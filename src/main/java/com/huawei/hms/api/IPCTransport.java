package com.huawei.hms.api;

import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.DataBuffer;
import com.huawei.hms.core.aidl.IAIDLInvoke;
import com.huawei.hms.support.api.client.ApiClient;
import com.huawei.hms.support.api.transport.DatagramTransport;

/**
 * Carries one request of a client to the services app's core service over its AIDL and hands the
 * answer, decoded by IpcCallback, to a callback.
 */
public class IPCTransport implements DatagramTransport {
    private final String uri;
    private final IMessageEntity request;
    private final Class<? extends IMessageEntity> responseType;

    public IPCTransport(String uri, IMessageEntity request, Class<? extends IMessageEntity> responseType) {
        this.uri = uri;
        this.request = request;
        this.responseType = responseType;
    }

    /**
     * Sends the request with a header naming the client. Without a bound service the callback gets
     * 907135003 and a remote failure gives 907135001, the codes asyncRequest returns for these.
     */
    public void send(ApiClient client, DatagramTransport.Callback callback) {
        IAIDLInvoke service = client.getService();
        if (service == null) {
            callback.onCallback(907135003, null);
            return;
        }
        DataBuffer message = new DataBuffer(uri, 0);
        com.huawei.hms.core.aidl.MessageCodec codec = com.huawei.hms.core.aidl.CodecLookup.find(message.getProtocol());
        com.huawei.hms.core.aidl.RequestHeader header = new com.huawei.hms.core.aidl.RequestHeader(client.getAppID(),
                client.getPackageName(), 60400302, client.getSessionId());
        header.setApiNameList(client.getApiNameList());
        message.header = codec.encode(header, new Bundle());
        if (request != null) {
            message.setBody(codec.encode(request, new Bundle()));
        }
        try {
            service.asyncCall(message, new IpcCallback(responseType, callback));
        } catch (RemoteException e) {
            callback.onCallback(907135001, null);
        }
    }
}

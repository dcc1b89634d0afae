package com.huawei.hms.api;

import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.DataBuffer;
import com.huawei.hms.core.aidl.IAIDLCallback;
import com.huawei.hms.support.api.transport.DatagramTransport;
import com.huawei.hms.support.log.HMSLog;

/**
 * Receives IPC responses, decodes the body into a new messageEntityClass instance and the error
 * header into a result code, then passes both to callback.
 */
public class IpcCallback extends IAIDLCallback.Stub {
    private final DatagramTransport.Callback callback;
    private final Class<? extends IMessageEntity> messageEntityClass;

    public IpcCallback(Class<? extends IMessageEntity> cls, DatagramTransport.Callback callback) {
        this.messageEntityClass = cls;
        this.callback = callback;
    }

    /**
     * Needs an accessible no-arg constructor. Returns null when the class is null or cannot be
     * instantiated, and the callback then gets a null entity.
     */
    protected IMessageEntity newResponseInstance() {
        IMessageEntity iMessageEntity = null;
        if (this.messageEntityClass != null) {
            try {
                iMessageEntity = this.messageEntityClass.newInstance();
            } catch (IllegalAccessException e) {
                HMSLog.e("IPCCallback", "In newResponseInstance, instancing exception." + e.getMessage());
            } catch (InstantiationException e2) {
                HMSLog.e("IPCCallback", "In newResponseInstance, instancing exception." + e2.getMessage());
            }
        }
        return iMessageEntity;
    }

    @Override
    public void call(DataBuffer request) throws RemoteException {
        int result = 0;
        // Requests with a null or empty uri are rejected before any decoding.
        if (request == null || TextUtils.isEmpty(request.uri)) {
            HMSLog.e("IPCCallback", "In call, URI cannot be empty.");
            throw new RemoteException();
        }
        // The codec is chosen by the request's getProtocol() value.
        com.huawei.hms.core.aidl.MessageCodec messageCodec = com.huawei.hms.core.aidl.CodecLookup.find(request.getProtocol());
        IMessageEntity entity = null;
        // The body is decoded only when getBodySize() is positive and an instance exists; otherwise
        // entity stays null.
        if (request.getBodySize() > 0) {
            entity = newResponseInstance();
            if (entity != null) {
                messageCodec.decode(request.getBody(), entity);
            }
        }
        // result stays 0 unless the header field is present and decoded into errorBean.
        if (request.header != null) {
            com.huawei.hms.core.aidl.ResponseHeader errorBean = new com.huawei.hms.core.aidl.ResponseHeader();
            messageCodec.decode(request.header, errorBean);
            result = errorBean.getStatusCode();
        }
        // Every request that passes the check reaches the callback exactly once, even with a null
        // entity.
        this.callback.onCallback(result, entity);
    }
}

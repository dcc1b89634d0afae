// Stands in for the services app's core api: connect, force connect, disconnect, the connection
// check and the connect notice, each a request (uri named here) over the client's bound core
// service, answered with the services app's status and an answer entity.
package com.huawei.hms.support.api.core;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.support.api.PendingResultImpl;
import com.huawei.hms.support.api.ResolveResult;
import com.huawei.hms.support.api.client.ApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.core.CheckConnectInfo;
import com.huawei.hms.support.api.entity.core.ConnectInfo;
import com.huawei.hms.support.api.entity.core.ConnectResp;
import com.huawei.hms.support.api.entity.core.DisconnectInfo;
import com.huawei.hms.support.api.entity.core.DisconnectResp;
import com.huawei.hms.support.api.entity.core.JosGetNoticeResp;

public final class ConnectService {

    private ConnectService() {
    }

    public static PendingResult<ResolveResult<ConnectResp>> connect(ApiClient client, ConnectInfo info) {
        return new CoreResult<>(client, "core.connect", info, ConnectResp.class);
    }

    public static PendingResult<ResolveResult<ConnectResp>> forceConnect(ApiClient client, ConnectInfo info) {
        return new CoreResult<>(client, "core.forceconnect", info, ConnectResp.class);
    }

    public static PendingResult<ResolveResult<DisconnectResp>> disconnect(ApiClient client, DisconnectInfo info) {
        return new CoreResult<>(client, "core.disconnect", info, DisconnectResp.class);
    }

    public static PendingResult<ResolveResult<IMessageEntity>> checkconnect(ApiClient client, CheckConnectInfo info) {
        return new CoreResult<>(client, "core.checkconnect", info, null);
    }

    public static PendingResult<ResolveResult<JosGetNoticeResp>> getNotice(ApiClient client, int noticeType,
            String hmsSdkVersionName) {
        return new CoreResult<>(client, "core.getNoticeIntent", new NoticeRequest(noticeType, hmsSdkVersionName),
                JosGetNoticeResp.class);
    }

    private static final class CoreResult<T extends IMessageEntity>
            extends PendingResultImpl<ResolveResult<T>, IMessageEntity> {
        private final Class<T> responseType;

        CoreResult(ApiClient client, String uri, IMessageEntity request, Class<T> responseType) {
            super(client, uri, request, responseType);
            this.responseType = responseType;
        }

        @Override
        public ResolveResult<T> onComplete(IMessageEntity response) {
            T value = responseType == null ? null : responseType.cast(response);
            return new ResolveResult<>(new Status(getStatusCode()), value);
        }
    }

    private static final class NoticeRequest implements IMessageEntity {
        private final int noticeType;

        private final String hmsSdkVersionName;

        NoticeRequest(int noticeType, String hmsSdkVersionName) {
            this.noticeType = noticeType;
            this.hmsSdkVersionName = hmsSdkVersionName;
        }
    }
}

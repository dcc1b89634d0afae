// Stands in for the services app's answer to a connect request: the session and the protocol
// version it agreed on.
package com.huawei.hms.support.api.entity.core;

import com.huawei.hms.core.aidl.IMessageEntity;

public class ConnectResp implements IMessageEntity {
    public String sessionId;

    public int protocolVersion;
}

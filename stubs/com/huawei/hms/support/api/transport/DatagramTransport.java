// Stands in for the SDK's transport of a request to the services app; its callback gets the
// answer's status code and decoded entity.
package com.huawei.hms.support.api.transport;

import com.huawei.hms.core.aidl.IMessageEntity;

public interface DatagramTransport {

    interface Callback {
        void onCallback(int statusCode, IMessageEntity entity);
    }
}

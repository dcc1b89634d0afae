// Stands in for the pending answer of the services app to a request: delivered to a callback, or
// awaited with a timeout.
package com.huawei.hms.support.api.client;

import java.util.concurrent.TimeUnit;

public interface PendingResult<R> {
    void setResultCallback(ResultCallback<R> callback);

    R awaitOnAnyThread(long timeout, TimeUnit unit);
}

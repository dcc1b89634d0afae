// Stands in for the callback that gets an answer of the services app.
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}

// Stands in for an answer of the services app's core api: its status and the answer's entity.
package com.huawei.hms.support.api;

import com.huawei.hms.support.api.client.Status;

public class ResolveResult<T> {
    private final Status status;

    private final T value;

    public ResolveResult(Status status, T value) {
        this.status = status;
        this.value = value;
    }

    public Status getStatus() {
        return status;
    }

    public T getValue() {
        return value;
    }
}

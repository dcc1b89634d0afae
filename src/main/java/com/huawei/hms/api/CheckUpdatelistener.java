package com.huawei.hms.api;

/**
 * Receives the result of a check for an update of the services app.
 */
public interface CheckUpdatelistener {
    void onResult(int resultCode);
}

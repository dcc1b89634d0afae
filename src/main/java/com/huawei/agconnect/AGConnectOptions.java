package com.huawei.agconnect;

/**
 * The app's service options, read from its config JSON.
 */
public interface AGConnectOptions {
    /**
     * Returns the value at the path, whose names are separated by '/' (e.g. "client/app_id"),
     * or null when there is none.
     */
    String getString(String path);
}

package com.huawei.agconnect;

/**
 * Listener told when the options change.
 */
public interface OptionsChangedListener {
    void onOptionsChanged(AGConnectOptions options);
}

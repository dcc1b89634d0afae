package com.huawei.agconnect;

/**
 * Listener told when the options change.
 */
public interface OooO00o_2 {
    void onOptionsChanged(AGConnectOptions options);
}

package com.huawei.hms.framework.network.grs.request;

/**
 * Hears the answer of a routing request.
 */
public interface GrsListener {

    void onResponse(GrsResponse response);
}

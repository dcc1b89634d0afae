package com.huawei.hiar;

/** Stand-in for the AR Engine SDK (com.huawei.hiar, not served): world-tracking configuration. */
public class ARWorldTrackingConfig extends ARConfigBase {
    public ARWorldTrackingConfig(ARSession session) {
    }
}

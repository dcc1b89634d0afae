package com.huawei.hiar;

/** Stand-in for the AR Engine SDK (com.huawei.hiar, not served): face-tracking configuration. */
public class ARFaceTrackingConfig extends ARConfigBase {
    public ARFaceTrackingConfig(ARSession session) {
    }
}

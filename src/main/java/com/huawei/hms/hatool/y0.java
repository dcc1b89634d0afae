package com.huawei.hms.hatool;

/**
 * The kind of device identity found by an id query. EMPTY: none of the enabled ids had a value.
 */
public enum y0 {
    SN,
    IMEI,
    UDID,
    EMPTY
}

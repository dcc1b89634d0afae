package com.huawei.hms.hatool;

/**
 * The kind of device identity found by an id query. EMPTY: none of the enabled ids had a value.
 */
public enum IdType {
    SN,
    IMEI,
    UDID,
    EMPTY
}

package com.huawei.hms.mlsdk.internal.client.rest;

/**
 * The error body of the text services: {"code": ...}.
 */
public class RestResponse {
    private String code;

    public String getCode() {
        return code;
    }
}

package com.huawei.hms.mlsdk.internal.client.rest;

/**
 * The error body of the product search service: {"retCode": ...}.
 */
public class ErrorResponse {
    private String retCode;

    public String getRetCode() {
        return retCode;
    }
}

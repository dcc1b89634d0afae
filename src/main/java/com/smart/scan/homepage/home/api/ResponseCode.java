/*
 * Only code 200 counts as success; every other code is a failure.
 */
package com.smart.scan.homepage.home.api;

public class ResponseCode {

    public static final int SUCCESS = 200;

    public static boolean isSuccess(int code) {
        return code == SUCCESS;
    }
}

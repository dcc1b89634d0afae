package com.smart.scan.library.http.bean;

import com.smart.scan.library.annotation.NotProguard;

/**
 * The body of every app-server answer: a result code, a message and the data.
 */
@NotProguard
public class Response<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}

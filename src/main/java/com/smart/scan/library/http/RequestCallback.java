package com.smart.scan.library.http;

/**
 * The outcome of an API call: onSuccess or onFail, then onCompleted where the API says so.
 */
public interface RequestCallback<T> {

    void onSuccess(T data);

    void onFail(int code, String message);

    default void onCompleted() {
    }
}

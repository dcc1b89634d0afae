package com.smart.scan.library.http;

/**
 * One request to a server. enqueue sends it in the background and hands the parsed body, or the
 * failure, to the callback on the main thread.
 */
public interface Call<T> {

    void enqueue(Callback<T> callback);
}

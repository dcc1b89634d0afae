package com.smart.scan.library.http;

public interface Callback<T> {

    void onResponse(Call<T> call, T response);

    /**
     * The request could not be sent, the server answered with an HTTP error, or the body could
     * not be read.
     */
    void onFailure(Call<T> call, Throwable e);
}

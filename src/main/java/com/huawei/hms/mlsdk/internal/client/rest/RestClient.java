package com.huawei.hms.mlsdk.internal.client.rest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Makes the clients of the ML cloud services: getInstance().baseUrl(root).create(service).
 * Bodies go and come as text (the JSON is written and read by the analyzers); one HTTP client,
 * with 10 s connect and 30 s read timeouts, serves every root.
 */
public final class RestClient {
    private static final RestClient INSTANCE = new RestClient();

    private final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private RestClient() {
    }

    public static RestClient getInstance() {
        return INSTANCE;
    }

    public Builder baseUrl(String baseUrl) {
        return new Builder(baseUrl);
    }

    public final class Builder {
        private final String baseUrl;

        private Builder(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        public <T> T create(Class<T> service) {
            return new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(httpClient)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build()
                    .create(service);
        }
    }
}

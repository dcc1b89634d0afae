/*
 * Sends one request to the app server and parses the JSON answer. get and post build a call whose
 * target type is Response<D>. enqueue runs execute on a shared thread pool and posts the parsed
 * body, or any exception, to the callback on the main thread. execute adds the stored session
 * cookie, the caller's headers and, for POST, the form body, and accepts only status 200 before
 * parsing.
 */
package com.smart.scan.library.http;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.smart.scan.library.http.bean.Response;
import com.smart.scan.os.AppConfig;
import com.smart.scan.os.AppContext;
import com.usercenter2345.library1.util.DataUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A call to the app server (address: AppConfig.getServerUrl()) over HttpURLConnection, with a
 * JSON body read by Gson into a Response of the data class. Every call carries the sign-in SDK's
 * session cookie, by which the server knows the signed-in user.
 */
public class HttpCall<T> implements Call<T> {

    /**
     * In a cached pool each enqueued call takes an idle thread or a new one, so a slow request
     * does not hold up the others.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Gson GSON = new Gson();
    /**
     * Used for both the connect and the read timeout: a call can wait 15 s to connect and 15 s on
     * a blocked read.
     */
    private static final int TIMEOUT_MS = 15000;

    private final String method;
    private final String path;
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final Type type;

    private HttpCall(String method, String path, Map<String, String> headers, Map<String, String> params, Type type) {
        this.method = method;
        this.path = path;
        // Null maps become empty ones, so execute can loop over them without checks.
        this.headers = headers == null ? Collections.emptyMap() : headers;
        this.params = params == null ? Collections.emptyMap() : params;
        this.type = type;
    }

    public static <D> Call<Response<D>> get(String path, Class<D> dataClass) {
        // The Type is Response<D> with D filled in at run time. Gson needs this, because a plain
        // class would lose the generic argument.
        return new HttpCall<>("GET", path, null, null, TypeToken.getParameterized(Response.class, dataClass).getType());
    }

    /**
     * Sends params as a form.
     */
    public static <D> Call<Response<D>> post(String path, Map<String, String> headers, Map<String, String> params, Class<D> dataClass) {
        return new HttpCall<>("POST", path, headers, params, TypeToken.getParameterized(Response.class, dataClass).getType());
    }

    @Override
    public void enqueue(Callback<T> callback) {
        EXECUTOR.execute(() -> {
            Handler main = new Handler(Looper.getMainLooper());
            try {
                T body = execute();
                main.post(() -> callback.onResponse(this, body));
            } catch (Exception e) {
                main.post(() -> callback.onFailure(this, e));
            }
        });
    }

    private T execute() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig.getServerUrl() + path).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(method);
            String session = DataUtil.getSharePreData(AppContext.getContext(), "Cookie");
            // The session cookie is set before the caller's headers, so a Cookie header passed by
            // the caller replaces it.
            if (!session.isEmpty()) {
                connection.setRequestProperty("Cookie", session);
            }
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if ("POST".equals(method)) {
                // Uri.Builder percent-encodes each key and value. With no params, getEncodedQuery
                // can give null, hence the empty-body fallback below.
                Uri.Builder form = new Uri.Builder();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    form.appendQueryParameter(param.getKey(), param.getValue());
                }
                String query = form.build().getEncodedQuery();
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write((query == null ? "" : query).getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            // Any status other than 200 counts as a failure, even another 2xx code.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " from " + path);
            }
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return GSON.fromJson(reader, type);
            }
        } finally {
            // Runs on both success and failure, releasing the connection after the body is read or
            // an error is thrown.
            connection.disconnect();
        }
    }
}

package com.huawei.hms.framework.network.grs.request;

import android.content.Context;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * Asks the routing server for every service routed for the base info: a GET of the query URL
 * with the base info's parameters ({@link GrsBaseInfo#getGrsParasKey}) as its query string. When
 * the exchange fails it is tried again, up to retryCount times. The answer (or the failure) goes to
 * the listener, then is returned.
 */
public class GrsGetTask implements Callable<GrsResponse> {

    private static final String TAG = "GrsGetTask";

    private static final int TIMEOUT = 10000;

    protected final Context context;

    protected final GrsBaseInfo baseInfo;

    protected final String serviceName;

    private final String url;

    private final int retryCount;

    private final GrsListener listener;

    public GrsGetTask(String url, int retryCount, GrsListener listener, Context context, String serviceName,
        GrsBaseInfo baseInfo) {
        this.url = url;
        this.retryCount = retryCount;
        this.listener = listener;
        this.context = context;
        this.serviceName = serviceName;
        this.baseInfo = baseInfo;
    }

    @Override
    public GrsResponse call() {
        String address = url + "?" + baseInfo.getGrsParasKey(true, true, context);
        GrsResponse response = null;
        IOException failure = null;
        for (int i = 0; i <= retryCount && response == null; i++) {
            try {
                response = exchange(address);
            } catch (IOException e) {
                Logger.w(TAG, "routing request for %s failed", serviceName, e);
                failure = e;
            }
        }
        if (response == null) {
            response = new GrsResponse(failure, System.currentTimeMillis());
        }
        listener.onResponse(response);
        return response;
    }

    /**
     * Sets the request up before it is sent: a GET, with nothing to send.
     */
    protected void prepare(HttpURLConnection connection) throws IOException {
        connection.setRequestMethod("GET");
    }

    private GrsResponse exchange(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            prepare(connection);
            int code = connection.getResponseCode();
            InputStream in = code >= HttpURLConnection.HTTP_BAD_REQUEST ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[4096];
                    for (int n = stream.read(buffer); n > 0; n = stream.read(buffer)) {
                        body.write(buffer, 0, n);
                    }
                }
            }
            return new GrsResponse(code, connection.getHeaderFields(), body.toByteArray(), System.currentTimeMillis());
        } finally {
            connection.disconnect();
        }
    }
}

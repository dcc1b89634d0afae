package com.huawei.hms.framework.network.grs.request;

import grs.cache.PackagePrefs;
import grs.request.GrsRequestInfo;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Asks the routing server for the services of the local route config: a POST of
 * {@code {"services": [...]}} ({@link GrsRequestInfo#getPostBody}). The request client keeps the
 * ETag of the last answer, sent back as If-None-Match, so that the server can answer 304 Not
 * Modified. With no services to ask for, nothing is sent and the answer is a failure.
 */
public class GrsPostTask extends GrsGetTask {

    private final PackagePrefs requestClient;

    private String body;

    public GrsPostTask(String url, int retryCount, GrsListener listener, Context context, String serviceName,
        GrsBaseInfo baseInfo, PackagePrefs requestClient) {
        super(url, retryCount, listener, context, serviceName, baseInfo);
        this.requestClient = requestClient;
    }

    @Override
    public GrsResponse call() {
        body = new GrsRequestInfo(baseInfo, context).getPostBody();
        GrsResponse response = super.call();
        if (response.isHttpOk() && !TextUtils.isEmpty(response.getEtag())) {
            requestClient.putString(etagKey(), response.getEtag());
        }
        return response;
    }

    @Override
    protected void prepare(HttpURLConnection connection) throws IOException {
        if (TextUtils.isEmpty(body)) {
            throw new IOException("no services to ask for");
        }
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        String etag = requestClient.getString(etagKey(), "");
        if (!TextUtils.isEmpty(etag)) {
            connection.setRequestProperty("If-None-Match", etag);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
    }

    private String etagKey() {
        return baseInfo.getGrsParasKey(true, true, context) + "ETag";
    }
}

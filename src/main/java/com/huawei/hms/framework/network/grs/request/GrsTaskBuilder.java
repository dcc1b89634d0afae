/*
 * Holds the settings for one request and turns them into a runnable task whose type depends on the
 * URL's path. A path containing "1.0" gives a GrsGetTask, a path containing "2.0" gives a
 * GrsPostTask that also gets the request client, and an empty URL or any other path gives null.
 * All fields except result are final and set once in the constructor; nothing in this class
 * assigns result.
 */
package com.huawei.hms.framework.network.grs.request;

import grs.cache.PackagePrefs;

import android.content.Context;
import android.net.Uri;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;

import java.util.concurrent.Callable;

public class GrsTaskBuilder {

    private final Context context;
    private final GrsListener listener;
    private final String url;
    private final String serviceName;
    private final PackagePrefs requestClient;
    private final GrsBaseInfo baseInfo;
    protected GrsResponse result;

    private final int retryCount;


    public GrsTaskBuilder(String url, int retryCount, GrsListener listener, Context context, String serviceName, GrsBaseInfo grsBaseInfo, PackagePrefs request_client) {
        this.url = url;
        this.listener = listener;
        this.retryCount = retryCount;
        this.context = context;
        this.serviceName = serviceName;
        this.baseInfo = grsBaseInfo;
        this.requestClient = request_client;
    }

    private enum RequestMethod {
        GRSPOST,

        GRSGET,

        GRSDEFAULT;
    }


    /**
     * "1.0" is tested before "2.0", so a path holding both, such as "/1.0/2.0", picks GRSGET. An
     * empty URL returns GRSDEFAULT before the URL is parsed.
     */
    private RequestMethod getRequestMethod() {
        if (this.url.isEmpty()) {
            return RequestMethod.GRSDEFAULT;
        }
        final String urlPath = parseUrl(url);

        if (urlPath.contains("1.0")) {
            return RequestMethod.GRSGET;
        } else if (urlPath.contains("2.0")) {
            return RequestMethod.GRSPOST;
        }

        return RequestMethod.GRSDEFAULT;
    }

    private String parseUrl(String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();

        return path;
    }

    public Context getContext() {
        return this.context;
    }

    public GrsListener getListener() {
        return this.listener;
    }

    public String getUrl() {
        return this.url;
    }

    public String getServiceName() {
        return this.serviceName;
    }

    public int getRetryCount() {
        return this.retryCount;
    }


    public PackagePrefs getRequestClient() {
        return this.requestClient;
    }


    /**
     * Callers must check for null: GRSDEFAULT means no task is built. The method is evaluated
     * again for the GET test, and each evaluation parses the URL afresh.
     */
    public Callable<GrsResponse> createTask() {
        if (RequestMethod.GRSDEFAULT.equals(getRequestMethod())) {
            return null;
        } else if (RequestMethod.GRSGET.equals(getRequestMethod())) {
            return new GrsGetTask(this.url, this.retryCount, this.listener,
                    this.context, this.serviceName, this.baseInfo);
        }

        return new GrsPostTask(this.url, this.retryCount, this.listener,
                this.context, this.serviceName, this.baseInfo, this.requestClient);
    }
}

package com.huawei.hms.mlsdk.internal.client.rest;

import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.ServiceConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The headers of a request to the ML cloud services, from the default ML application: appId (the
 * app id of its config), Authorization ("Bearer " and the access token, else the API key set on
 * the application, else the API key of its config) and X-Package-Name (the package name of its
 * config). A value that is missing is sent empty, which the analyzers refuse before sending.
 */
public final class RestHeaders {
    private final Map<String, String> headers;

    private RestHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public static class Builder {
        public RestHeaders build() {
            MLApplication app = MLApplication.getDefaultInstance();
            ServiceConfig config = app.getAppSetting();
            Map<String, String> headers = new HashMap<>();
            headers.put("appId", valueOf(config == null ? null : config.getAppId()));
            headers.put("Authorization", "Bearer " + credential(app, config));
            headers.put("X-Package-Name", valueOf(config == null ? null : config.getPackageName()));
            return new RestHeaders(headers);
        }

        private static String credential(MLApplication app, ServiceConfig config) {
            try {
                return valueOf(app.getAccessToken());
            } catch (Error notSet) {
                // MLApplication signals a token or key that was never set (or set empty) this way
                return valueOf(config == null ? null : config.getApiKey());
            }
        }

        private static String valueOf(String value) {
            return value == null ? "" : value;
        }
    }
}

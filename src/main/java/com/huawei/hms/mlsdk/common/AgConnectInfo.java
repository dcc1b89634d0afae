package com.huawei.hms.mlsdk.common;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import config.OptionsProvider;

/**
 * Reads the ML SDK's settings from the app's config (agconnect-services.json, through
 * {@link OptionsProvider}): app id, API key, package name, certificate fingerprint, region, ML
 * service addresses, analytics collector addresses. A missing value is null; address lists are
 * split at commas, empty entries dropped.
 */
public class AgConnectInfo {
    private final OptionsProvider options;

    public AgConnectInfo(Context context) {
        this.options = OptionsProvider.getInstance(context);
    }

    public String getAppId() {
        return options.getString("client/app_id");
    }

    public String getApiKey() {
        return options.getString("client/api_key");
    }

    public String getPackageName() {
        return options.getString("client/package_name");
    }

    public String getCertFingerprint() {
        return options.getString("client/cert_fingerprint");
    }

    public String getRegion() {
        return options.getString("region");
    }

    public List<String> getMlServiceUrls() {
        return split(options.getString("service/ml/mlservice_url"));
    }

    public List<String> getHaCollectorUrls() {
        return split(options.getString("service/analytics/collector_url"));
    }

    private static List<String> split(String value) {
        List<String> urls = new ArrayList<>();
        if (value != null) {
            for (String url : value.split(",")) {
                if (!TextUtils.isEmpty(url.trim())) {
                    urls.add(url.trim());
                }
            }
        }
        return urls;
    }
}

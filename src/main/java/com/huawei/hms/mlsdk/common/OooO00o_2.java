package com.huawei.hms.mlsdk.common;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import config.OptionsProvider;

/**
 * Reads the ML SDK's settings from the app's config (agconnect-services.json, through
 * {@link OptionsProvider}): OooO0O0 app id, OooO00o API key, OooO0o package name, OooO0OO
 * certificate fingerprint, OooO0oo region, OooO0o0 ML service addresses, OooO0Oo analytics
 * collector addresses. A missing value is null; address lists are split at commas, empty entries
 * dropped.
 */
public class OooO00o_2 {
    private final OptionsProvider options;

    public OooO00o_2(Context context) {
        this.options = OptionsProvider.getInstance(context);
    }

    public String OooO0O0() {
        return options.getString("client/app_id");
    }

    public String OooO00o() {
        return options.getString("client/api_key");
    }

    public String OooO0o() {
        return options.getString("client/package_name");
    }

    public String OooO0OO() {
        return options.getString("client/cert_fingerprint");
    }

    public String OooO0oo() {
        return options.getString("region");
    }

    public List<String> OooO0o0() {
        return split(options.getString("service/ml/mlservice_url"));
    }

    public List<String> OooO0Oo() {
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

package com.huawei.hms.framework.network.grs;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * What a routing lookup is for: the country whose service addresses are wanted.
 */
public class GrsBaseInfo {

    private String serCountry;

    public String getSerCountry() {
        return serCountry;
    }

    public void setSerCountry(String serCountry) {
        this.serCountry = serCountry;
    }

    /**
     * The parameters as the routing server reads them in a query string: {@code ser_country=<country>},
     * then {@code package_name=<the app's package>} when withPackageName. Empty values are left out.
     * With urlEncode the values are URL-encoded. The routing client also caches its answers under
     * this key.
     */
    public String getGrsParasKey(boolean urlEncode, boolean withPackageName, Context context) {
        StringBuilder key = new StringBuilder();
        append(key, "ser_country", serCountry, urlEncode);
        if (withPackageName) {
            append(key, "package_name", context.getPackageName(), urlEncode);
        }
        return key.toString();
    }

    /**
     * A code that two base infos share when they ask for the same routes.
     */
    public String uniqueCode() {
        return getGrsParasKey(false, false, null);
    }

    private static void append(StringBuilder key, String name, String value, boolean urlEncode) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (key.length() > 0) {
            key.append('&');
        }
        key.append(name).append('=').append(urlEncode ? Uri.encode(value) : value);
    }
}

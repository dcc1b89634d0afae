package com.huawei.hms.ml.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.hms.framework.network.grs.GrsApp;

import java.util.Locale;

/**
 * The device's country code for the ML services: the SIM's country when the SIM is to be asked
 * and knows one, else the country the device is set up for, else "UNKNOWN".
 */
public class CountryCodeBean {
    private static final String UNKNOWN = "UNKNOWN";

    private final Context context;

    private final boolean useSim;

    public CountryCodeBean(Context context, boolean useSim) {
        this.context = context;
        this.useSim = useSim;
    }

    public String getCountryCode() {
        String country = null;
        if (useSim) {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony != null) {
                country = telephony.getSimCountryIso();
            }
        }
        if (TextUtils.isEmpty(country)) {
            country = GrsApp.getInstance().getIssueCountryCode(context);
        }
        return TextUtils.isEmpty(country) ? UNKNOWN : country.toUpperCase(Locale.ENGLISH);
    }
}

package com.huawei.hms.ml.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.hms.framework.network.grs.GrsApp;

import java.util.Locale;

/**
 * The device's country code for the ML services (OooO0O0()): the SIM's country when the SIM is to
 * be asked and knows one, else the country the device is set up for, else "UNKNOWN".
 */
public class OooO0OO_2 {
    private static final String UNKNOWN = "UNKNOWN";

    private final Context context;

    private final boolean useSim;

    public OooO0OO_2(Context context, boolean useSim) {
        this.context = context;
        this.useSim = useSim;
    }

    public String OooO0O0() {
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

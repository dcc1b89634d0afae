package com.smart.scan.library.util;

import android.text.TextUtils;

import com.smart.scan.os.AppContext;

public class ChannelUtils {

    /**
     * The channel the app was published through: the manifest's CHANNEL meta-data, else
     * "official".
     */
    public static String getChannel() {
        String channel = MetaDataUtils.getString(AppContext.getContext(), "CHANNEL");
        return TextUtils.isEmpty(channel) ? "official" : channel;
    }
}

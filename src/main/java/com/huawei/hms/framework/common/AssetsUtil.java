package com.huawei.hms.framework.common;

import android.content.Context;

import java.io.IOException;

/**
 * Asset helpers of the network framework.
 */
public class AssetsUtil {

    private static final String TAG = "AssetsUtil";

    /**
     * The names of the assets in the folder path ("" for the top), or null when they can't be
     * listed.
     */
    public static String[] list(Context context, String path) {
        try {
            return context.getAssets().list(path);
        } catch (IOException e) {
            Logger.w(TAG, "list assets failed", e);
            return null;
        }
    }
}

package com.smart.scan.library.log.wlb;

import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.smart.scan.BuildConfig;
import com.smart.scan.library.phone.PhoneUtil;
import com.smart.scan.library.util.ChannelUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands statistics events on. The statistics service the events were sent to is not part of
 * this build, so each event is written to the log as JSON.
 */
public class StatisticReporter {

    private static final String TAG = "StatisticReporter";

    private static final Gson GSON = new Gson();

    /**
     * What the app's events say of the app and the device (the app's pages read it too). Made once,
     * when the reporter is first used; the app's context must be set by then.
     */
    public static JSONObject headerInfo = buildHeaderInfo();

    public static void report(StatisticEvent event) {
        if (event == null) {
            return;
        }
        Log.i(TAG, GSON.toJson(event));
    }

    private static JSONObject buildHeaderInfo() {
        JSONObject header = new JSONObject();
        try {
            header.put("packageName", BuildConfig.APPLICATION_ID);
            header.put("versionName", BuildConfig.VERSION_NAME);
            header.put("versionCode", BuildConfig.VERSION_CODE);
            header.put("channel", ChannelUtils.getChannel());
            header.put("uuid", PhoneUtil.getUuid());
            header.put("os", "android");
            header.put("osVersion", Build.VERSION.RELEASE);
            header.put("brand", Build.BRAND);
            header.put("model", Build.MODEL);
        } catch (JSONException | RuntimeException e) {
            // Without the app's context (or a value) the header has what was read before.
            e.printStackTrace();
        }
        return header;
    }
}

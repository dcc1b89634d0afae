package com.smart.scan.library.log.wlb;

import android.util.Log;

import com.google.gson.Gson;

/**
 * Hands statistics events on. The statistics service the events were sent to is not part of
 * this build, so each event is written to the log as JSON.
 */
public class StatisticReporter {

    private static final String TAG = "StatisticReporter";

    private static final Gson GSON = new Gson();

    public static void report(StatisticEvent event) {
        if (event == null) {
            return;
        }
        Log.i(TAG, GSON.toJson(event));
    }
}

package com.smart.scan.library.util;

public class TimeFormat {

    /**
     * A duration in milliseconds as hours, minutes and seconds, e.g. 3600000 gives "1小时",
     * 600000 gives "10分钟"; a non-positive duration gives "0秒".
     */
    public static String formatDuration(long durationMs) {
        long seconds = Math.max(0L, durationMs / 1000);
        StringBuilder text = new StringBuilder();
        if (seconds >= 3600) {
            text.append(seconds / 3600).append("小时");
        }
        if (seconds % 3600 >= 60) {
            text.append(seconds % 3600 / 60).append("分钟");
        }
        if (seconds % 60 > 0 || text.length() == 0) {
            text.append(seconds % 60).append("秒");
        }
        return text.toString();
    }
}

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

    /**
     * A play time in milliseconds as a clock: "mm:ss", or "H:mm:ss" from one hour on, e.g. 75000
     * gives "01:15" and 3725000 gives "1:02:05".
     */
    public static String getTimeSmartFormat(long timeMs) {
        long seconds = Math.max(0L, timeMs / 1000);
        if (seconds >= 3600) {
            return String.format(java.util.Locale.US, "%d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(java.util.Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}

package com.bytedance.sdk.openadsdk.utils;

public class TimeUtils {
    /** The time, in seconds, that an ad's log extra carries as its text; 0 when it carries none. */
    public static long parseTimestamp(String logExtra) {
        try {
            return Long.parseLong(logExtra);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

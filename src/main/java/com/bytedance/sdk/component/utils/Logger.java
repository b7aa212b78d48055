package com.bytedance.sdk.component.utils;

import android.util.Log;

/** The SDK's log; debug lines count when the tag AdSdk is loggable at DEBUG. */
public class Logger {
    private static final String TAG = "AdSdk";

    public static boolean isDebug() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}

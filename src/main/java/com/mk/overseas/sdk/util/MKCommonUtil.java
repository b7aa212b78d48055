/*
 * Each guard keeps its own static last-call time, replaces it with the boot-relative clock on
 * every call, and compares the gap with its window, so the first call returns false.
 */
package com.mk.overseas.sdk.util;

import android.os.SystemClock;

/**
 * Double-tap guards: each answers true when the same kind of action came within its window.
 */
public class MKCommonUtil {
    private static final long CLICK_WINDOW_MS = 500;
    private static final long PAY_WINDOW_MS = 2000;
    private static long lastClickTime;
    private static long lastPayClickTime;
    private static long lastRecoverClickTime;

    public static boolean isFastDoubleClick() {
        long last = lastClickTime;
        lastClickTime = SystemClock.elapsedRealtime();
        // Calls at 10,000 and 10,400 ms give a gap of 400 < 500, so true; a rejected tap still
        // resets the time.
        return last != 0 && lastClickTime - last < CLICK_WINDOW_MS;
    }

    public static boolean isFastDoublePayClick() {
        long last = lastPayClickTime;
        lastPayClickTime = SystemClock.elapsedRealtime();
        return last != 0 && lastPayClickTime - last < PAY_WINDOW_MS;
    }

    public static boolean isFastDoubleRecoverClick() {
        long last = lastRecoverClickTime;
        lastRecoverClickTime = SystemClock.elapsedRealtime();
        // Uses the 2000 ms pay window but its own timestamp, so a pay tap never blocks a recover
        // tap.
        return last != 0 && lastRecoverClickTime - last < PAY_WINDOW_MS;
    }
}

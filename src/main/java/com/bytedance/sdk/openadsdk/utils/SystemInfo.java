/*
 * Exposes Build.ID through a static getter for callers needing it.
 */
package com.bytedance.sdk.openadsdk.utils;

import android.os.Build;

public class SystemInfo {
    public static String getBuildId() {
        return Build.ID;
    }
}

/*
 * Static device lookups: one delegates to GUtils.getSystemSdk, the other reads Build.FINGERPRINT.
 */
package com.bytedance.sdk.openadsdk.util;

import android.os.Build;

import com.u8.sdk.utils.GUtils;

public class DeviceInfoUtils {
    /** The Android release. */
    public static String getSystemDetail() {
        return GUtils.getSystemSdk();
    }

    /** The build's fingerprint. */
    public static String getBuildDetail() {
        return Build.FINGERPRINT;
    }
}

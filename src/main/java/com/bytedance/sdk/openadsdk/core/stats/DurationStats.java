package com.bytedance.sdk.openadsdk.core.stats;

import android.content.Context;

import com.bytedance.sdk.component.utils.Logger;

/** Logs how long a labelled step took. */
public class DurationStats {
    public static void record(Context context, String label, long duration) {
        Logger.info("DurationStats", label + " " + duration + " ms");
    }
}

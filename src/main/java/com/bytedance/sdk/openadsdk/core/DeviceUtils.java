package com.bytedance.sdk.openadsdk.core;

import android.content.res.Configuration;

public class DeviceUtils {
    /** 1 for a phone, 2 for a tablet (a large screen or more). */
    public static int getDeviceType() {
        Configuration config = InternalContainer.getContext().getResources().getConfiguration();
        int size = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 2 : 1;
    }
}

package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.component.utils.Logger;

/** Tells that an ad was shown; no one here listens, so the log does. */
public class ShowNotifier {
    public static void notifyShow() {
        Logger.info("ShowNotifier", "ad shown");
    }
}

package com.bytedance.sdk.openadsdk.multipro;

public class MultiProcessHelper {
    /** The app declares no second process, so the SDK runs in one. */
    public static boolean isEnabled() {
        return false;
    }
}

/*
 * Reads the screen's pixel width and height from InternalContainer's context's display metrics.
 * Nothing is cached; each call reads them afresh.
 */
package com.bytedance.sdk.openadsdk.utils;

import com.bytedance.sdk.openadsdk.core.InternalContainer;

/** The screen's size in pixels. */
public class DisplayUtils {
    public static int getScreenWidth() {
        return InternalContainer.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return InternalContainer.getContext().getResources().getDisplayMetrics().heightPixels;
    }
}

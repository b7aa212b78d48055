/*
 * Each call writes one info line under the tag AdActionRecorder, such as "click 42" for a click on
 * the ad with id 42; nothing is sent or stored.
 */
package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.model.AdModel;

/** Logs each click and show of an ad. */
public class AdActionRecorder {
    public static void recordClick(AdModel model) {
        Logger.info("AdActionRecorder", "click " + model.getAdId());
    }

    public static void recordShow(AdModel model) {
        Logger.info("AdActionRecorder", "show " + model.getAdId());
    }
}

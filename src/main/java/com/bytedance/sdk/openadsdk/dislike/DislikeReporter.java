package com.bytedance.sdk.openadsdk.dislike;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.core.model.AdModel;

import java.util.List;

/** Logs that a person disliked an ad, with how many reasons they gave. */
public class DislikeReporter {
    private static final DislikeReporter instance = new DislikeReporter();

    public static DislikeReporter getInstance() {
        return instance;
    }

    public void report(AdModel model, List<FilterWord> words) {
        Logger.info("DislikeReporter", "dislike " + model.getAdId() + ", reasons: " + (words == null ? 0 : words.size()));
    }
}

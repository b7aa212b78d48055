package com.bytedance.sdk.openadsdk.tracker;

import java.util.Collections;
import java.util.List;

/** The tracking URLs of one click or show, and whether a failed request is tried once more. */
public class TrackRequests {
    final List<String> urls;
    final boolean retry;

    private TrackRequests(List<String> urls, boolean retry) {
        this.urls = urls == null ? Collections.emptyList() : urls;
        this.retry = retry;
    }

    public static TrackRequests build(List<String> urls, boolean retry) {
        return new TrackRequests(urls, retry);
    }
}

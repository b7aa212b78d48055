package com.bytedance.sdk.openadsdk.core.report;

import org.json.JSONObject;

/** Takes the report server's reply (update), or falls back to what it kept (reload). */
public interface ReportSender {
    void reload();

    void update(JSONObject json);
}

package com.bytedance.sdk.openadsdk.report.info;

import org.json.JSONObject;

/** Something sent as a report: its JSON. */
public interface ReportPayload {
    JSONObject toJson();
}

/*
 * Holds the last reply in memory and in the private preferences file ad_sdk_settings; the first
 * read after start loads it from there through reload. update replaces both copies, and every
 * getter reads the in-memory copy.
 */
package com.bytedance.sdk.openadsdk.core.report;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.openadsdk.core.InternalContainer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's settings: the report server's last reply, kept in the app's preferences. A flag is
 * allowed when the reply sets it to 1.
 */
public class SdkSettings implements ReportSender {
    /** The default preferences' key of the token the SDK was given. */
    public static final String KEY_STORED_TOKEN = "ad_sdk_token";
    private static final String PREFS = "ad_sdk_settings";
    private static final String KEY_SETTINGS = "settings";
    private static final String KEY_EXTRA_DATA = "extra_data";
    private static final String KEY_DURATION_REPORT = "duration_report";
    private static final SdkSettings instance = new SdkSettings();
    /**
     * volatile makes a reply set by update on one thread visible to readers on others.
     */
    private volatile JSONObject settings;

    public static SdkSettings getInstance() {
        return instance;
    }

    @Override
    public void reload() {
        try {
            // With nothing stored, the default "{}" gives an empty object; stored text that is not
            // valid JSON also gives one, so every flag then reads as not allowed.
            settings = new JSONObject(prefs().getString(KEY_SETTINGS, "{}"));
        } catch (JSONException e) {
            settings = new JSONObject();
        }
    }

    @Override
    public void update(JSONObject json) {
        // Memory is set before the preferences write, and apply writes in the background, so
        // readers see the new reply at once.
        settings = json;
        prefs().edit().putString(KEY_SETTINGS, json.toString()).apply();
    }

    public String describe() {
        return settings().toString();
    }

    public boolean isAllowed(String key) {
        // optInt gives 0 for a missing key: {"duration_report":1} allows it, while a missing key,
        // 0 or 2 does not.
        return settings().optInt(key) == 1;
    }

    public boolean isDurationReportEnabled() {
        return isAllowed(KEY_DURATION_REPORT);
    }

    public String getExtraData() {
        // Empty string when the reply has no such key.
        return settings().optString(KEY_EXTRA_DATA);
    }

    private JSONObject settings() {
        if (settings == null) {
            reload();
        }
        return settings;
    }

    private static SharedPreferences prefs() {
        return InternalContainer.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

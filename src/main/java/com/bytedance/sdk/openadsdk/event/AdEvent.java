/*
 * An immutable ad log record built by two static factories: one stamps the current time for an ad,
 * the other takes a caller-given start time and duration. toString renders the fields as JSON for
 * logging.
 */
package com.bytedance.sdk.openadsdk.event;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** One ad log event: the ad's tag, the event's label, the ad, when, and its extra JSON. */
public class AdEvent {
    private final String tag;
    private final String label;
    private final String value;
    private final String adId;
    private final long startTime;
    private final long duration;
    private final JSONObject extra;

    private AdEvent(String tag, String label, String value, String adId, long startTime, long duration, JSONObject extra) {
        this.tag = tag;
        this.label = label;
        this.value = value;
        this.adId = adId;
        this.startTime = startTime;
        this.duration = duration;
        this.extra = extra;
    }

    /**
     * Stamps the event with System.currentTimeMillis, sets duration to 0 and leaves value null.
     */
    public static AdEvent create(Context context, String tag, String label, String adId, JSONObject extra) {
        return new AdEvent(tag, label, null, adId, System.currentTimeMillis(), 0, extra);
    }

    /**
     * In this signature value comes before label; adId stays null, and startTime and duration are
     * kept as given.
     */
    public static AdEvent create(String tag, String value, String label, long startTime, long duration, JSONObject extra) {
        return new AdEvent(tag, label, value, null, startTime, duration, extra);
    }

    public String getTag() {
        return tag;
    }

    public String getLabel() {
        return label;
    }

    public String getAdId() {
        return adId;
    }

    public JSONObject getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // putOpt leaves out a null value, ad_id or extra, so tag "show", value "v", label "l",
            // start 1000 and duration 250 give five keys.
            json.put("tag", tag).put("label", label).putOpt("value", value).putOpt("ad_id", adId)
                    .put("time", startTime).put("duration", duration).putOpt("extra", extra);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}

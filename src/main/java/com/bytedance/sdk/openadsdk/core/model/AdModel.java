/*
 * Holds one ad's fields, set once in the constructor. The constructor stores the list, map and
 * JSON objects without copying them, and the getters return those same objects, so a change made
 * through one reference is seen by every reader.
 */
package com.bytedance.sdk.openadsdk.core.model;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/** One ad as the ad server sent it: what the event reports carry and the URLs they track. */
public class AdModel {
    private final String adId;
    private final String logExtra;
    private final JSONObject extraInfo;
    private final List<String> clickUrls;
    private final List<String> showUrls;
    private final boolean dynamic;
    private final String ecpm;
    private final Map<String, Object> mediationExtra;

    /**
     * Nothing checks the arguments; a null passed in comes back as null from its getter.
     */
    public AdModel(String adId, String logExtra, JSONObject extraInfo, List<String> clickUrls, List<String> showUrls,
                   boolean dynamic, String ecpm, Map<String, Object> mediationExtra) {
        this.adId = adId;
        this.logExtra = logExtra;
        this.extraInfo = extraInfo;
        this.clickUrls = clickUrls;
        this.showUrls = showUrls;
        this.dynamic = dynamic;
        this.ecpm = ecpm;
        this.mediationExtra = mediationExtra;
    }

    public String getAdId() {
        return adId;
    }

    public String getLogExtra() {
        return logExtra;
    }

    public JSONObject getExtraInfo() {
        return extraInfo;
    }

    public List<String> getClickUrls() {
        return clickUrls;
    }

    public List<String> getShowUrls() {
        return showUrls;
    }

    public boolean isDynamic() {
        return dynamic;
    }

    public String getEcpm() {
        return ecpm;
    }

    public Map<String, Object> getMediationExtra() {
        return mediationExtra;
    }
}

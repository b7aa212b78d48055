/*
 * Holds the settings and event data for one rewarded video ad request in mutable fields, with one
 * getter and one setter for each field. Values are stored and returned exactly as passed, with no
 * checks.
 */
package com.u8.sdk.ad;

import java.util.Map;

public class RewardVideoAdInfo {
    private String userId;
    private String rewardVideoAdID;
    /**
     * Stays 0 until setOrientation is called.
     */
    private int orientation;
    private String rewardVideoName;
    /**
     * The setter keeps the caller's map itself, not a copy, so later changes the caller makes to
     * that map show up through getEventData.
     */
    private Map<String,Object> eventData;
    private String eventId;
    private String extra;
    private String mediaExtra;
    /**
     * Stays 0 until setRewardVideoAccount is called.
     */
    private int rewardVideoAccount;

    public Map<String, Object> getEventData() {
        return eventData;
    }

    public String getEventId() {
        return eventId;
    }

    public String getExtra() {
        return extra;
    }

    public String getMediaExtra() {
        return mediaExtra;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getRewardVideoAccount() {
        return rewardVideoAccount;
    }

    public String getRewardVideoAdID() {
        return rewardVideoAdID;
    }

    public String getRewardVideoName() {
        return rewardVideoName;
    }

    public String getUserId() {
        return userId;
    }

    public void setEventData(Map<String, Object> eventData) {
        this.eventData = eventData;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setMediaExtra(String mediaExtra) {
        this.mediaExtra = mediaExtra;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setRewardVideoAccount(int rewardVideoAccount) {
        this.rewardVideoAccount = rewardVideoAccount;
    }

    public void setRewardVideoAdID(String rewardVideoAdID) {
        this.rewardVideoAdID = rewardVideoAdID;
    }

    public void setRewardVideoName(String rewardVideoName) {
        this.rewardVideoName = rewardVideoName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

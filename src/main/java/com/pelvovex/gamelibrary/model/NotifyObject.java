package com.pelvovex.gamelibrary.model;

/**
 * One local notification that GameActivity.sendNotify schedules.
 */
public class NotifyObject {
    public int type;
    public int notifyId;
    public String title;
    public String subText;
    public String content;
    /** When to post it, in epoch milliseconds. */
    public long firstTime;
    public int icon;
    /** The activity that a tap on the notification opens. */
    public Class<?> activityClass;
}

/*
 * Keeps one shared list, reached through getAppManager, in addActivity order; finishing a screen
 * here also drops it, while removeActivity drops one without finishing it.
 */
package com.mk.overseas.sdk.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's open screens, newest last.
 */
public class MKActivityManager {
    private static final MKActivityManager instance = new MKActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static MKActivityManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Removes the first equal entry; an activity not in the list changes nothing.
        activities.remove(activity);
    }

    /** Finishes the newest screen. */
    public void finishActivity() {
        if (!activities.isEmpty()) {
            activities.remove(activities.size() - 1).finish();
        }
    }

    public void finishAllActivity() {
        // Iterates over a copy, so changes to the list during the loop cannot break it.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}

package com.bytedance.sdk.openadsdk.core;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.report.SdkSettings;
import com.bytedance.sdk.openadsdk.event.EventManager;
import com.bytedance.sdk.openadsdk.tracker.Tracker;

/**
 * The SDK's shared parts: the app's context, which the app hands in once with init, the
 * settings, the event manager and the tracker.
 */
public class InternalContainer {
    private static volatile Context context;
    private static final EventManager eventManager = new EventManager();
    private static final Tracker tracker = new Tracker();

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static SdkSettings getSettings() {
        return SdkSettings.getInstance();
    }

    public static EventManager getEventManager() {
        return eventManager;
    }

    public static Tracker getTracker() {
        return tracker;
    }
}

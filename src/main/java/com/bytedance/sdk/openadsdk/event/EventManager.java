package com.bytedance.sdk.openadsdk.event;

import com.bytedance.sdk.component.utils.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Collects the ad log events the reporters hand in, in order. */
public class EventManager {
    private final List<AdEvent> events = new CopyOnWriteArrayList<>();

    public void report(AdEvent event) {
        events.add(event);
        Logger.debug("EventManager", String.valueOf(event));
    }

    public List<AdEvent> getEvents() {
        return events;
    }
}

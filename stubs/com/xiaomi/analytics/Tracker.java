package com.xiaomi.analytics;

/**
 * Stand-in for a tracker of the analytics SDK com.xiaomi.analytics: it sends nothing and records
 * each tracked event in Analytics.tracked as {tracker name, event name, Action, IdType}.
 */
public class Tracker {
    public final String name;

    Tracker(String name) {
        this.name = name;
    }

    public void track(String event, Action action, LogEvent.IdType idType) {
        synchronized (Analytics.tracked) {
            Analytics.tracked.add(new Object[]{name, event, action, idType});
        }
        System.out.println("[xiaomi.analytics] " + name + " " + event + " " + action);
    }
}

package com.xiaomi.analytics;

/**
 * Stand-in for the event factory of the analytics SDK com.xiaomi.analytics.
 */
public class Actions {
    public static Action newCustomAction() {
        return new Action();
    }
}

package com.xiaomi.analytics;

/**
 * Stand-in for the id kinds of the analytics SDK com.xiaomi.analytics.
 */
public class LogEvent {
    public enum IdType {
        TYPE_DEFAULT, TYPE_GUID
    }
}

package com.xiaomi.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the entry of the analytics SDK com.xiaomi.analytics: hands out trackers and keeps
 * what they were given in {@link #tracked}.
 */
public class Analytics {
    public static final List<Object[]> tracked = new ArrayList<>();
    private static Analytics instance;
    public boolean debug;

    public static synchronized Analytics getInstance(Context context) {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public void setDebugOn(boolean on) {
        debug = on;
    }

    public Tracker getTracker(String name) {
        return new Tracker(name);
    }
}

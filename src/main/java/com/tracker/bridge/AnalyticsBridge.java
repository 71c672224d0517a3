package com.tracker.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import analytics.core.AnalyticsSdk;
import app.util.Logger2;
import tracker.core.TrackerBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 数据采集端管理：按类名加载 TrackerBase 插件，分发生命周期与事件；
 * 事件同时交给 AnalyticsSdk（插件、计数与任务规则）。
 */
public final class AnalyticsBridge {
    /** 数据采集端类名 */
    public static final List<String> trackerClassNames = new ArrayList<>();

    static {
        trackerClassNames.add("com.cyrorio.analytics.AnalyticsAdapter");
    }

    private static final AnalyticsBridge instance = new AnalyticsBridge();

    private final List<TrackerBase> trackers = new ArrayList<>();
    private boolean loaded = false;

    private AnalyticsBridge() {
    }

    public static AnalyticsBridge getInstance() {
        return instance;
    }

    private synchronized void loadTrackers() {
        if (loaded) {
            return;
        }
        loaded = true;
        for (String name : trackerClassNames) {
            try {
                Class<?> cls = Class.forName(name);
                if (TrackerBase.class.isAssignableFrom(cls)) {
                    trackers.add((TrackerBase) cls.newInstance());
                }
            } catch (Throwable t) {
                Logger2.logInfo("AnalyticsBridge", "load " + name + " failed: " + t);
            }
        }
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        loadTrackers();
        for (TrackerBase tracker : trackers) {
            tracker.applicationAttachBaseContext(application);
        }
    }

    public void applicationOnCreate(Application application) {
        loadTrackers();
        for (TrackerBase tracker : trackers) {
            tracker.applicationOnCreate(application);
        }
    }

    public void init(Context context) {
        loadTrackers();
        for (TrackerBase tracker : trackers) {
            tracker.init(context);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (TrackerBase tracker : trackers) {
            tracker.onCreate(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (TrackerBase tracker : trackers) {
            tracker.onResume(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (TrackerBase tracker : trackers) {
            tracker.onPause(activity);
        }
    }

    public void event(Context context, String eventId, HashMap<String, String> params) {
        for (TrackerBase tracker : trackers) {
            try {
                tracker.event(context, eventId, params);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        AnalyticsSdk.getInstance().event(eventId, params);
    }

    public void event(Context context, String eventId) {
        for (TrackerBase tracker : trackers) {
            try {
                tracker.event(context, eventId);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        AnalyticsSdk.getInstance().event(eventId, (HashMap<String, String>) null);
    }
}

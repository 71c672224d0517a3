package com.tracker.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import analytics.core.AnalyticsSdk;
import app.config.remote2.StatsManager;
import app.util.Logger2;
import tracker.core.TrackerBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 数据采集端管理：按类名加载 TrackerBase 插件，分发生命周期与事件；
 * 事件同时交给 AnalyticsSdk（插件、计数与任务规则）和已启动的自有统计上报（StatsManager）。
 */
public final class AnalyticsBridge {
    /** 数据采集端类名 */
    public static final List<String> trackerClassNames = new ArrayList<>();

    static {
        // Each name is loaded by reflection; a name whose class cannot be loaded is logged and
        // skipped.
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

    /**
     * Called by the three application entry points; whichever runs first does the loading.
     */
    private synchronized void loadTrackers() {
        if (loaded) {
            return;
        }
        // Set before the loop, so loading happens once even if every class fails.
        loaded = true;
        for (String name : trackerClassNames) {
            try {
                Class<?> cls = Class.forName(name);
                // A class that is not a TrackerBase is skipped without a log. newInstance needs an
                // accessible no-argument constructor.
                if (TrackerBase.class.isAssignableFrom(cls)) {
                    trackers.add((TrackerBase) cls.newInstance());
                }
            } catch (Throwable t) {
                // Any Throwable is caught so one failing class never stops the rest from loading.
                Logger2.logInfo("AnalyticsBridge", "load " + name + " failed: " + t);
            }
        }
    }

    /**
     * base is not passed on; trackers only get the application.
     */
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

    /**
     * The activity callbacks never load trackers. Before any loading entry point runs, the list is
     * empty and only StatsManager can get the call.
     */
    public void activityOnCreate(Activity activity) {
        for (TrackerBase tracker : trackers) {
            tracker.onCreate(activity);
        }
        if (statsStarted()) {
            StatsManager.getInstance().onPageCreated(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (TrackerBase tracker : trackers) {
            tracker.onResume(activity);
        }
        if (statsStarted()) {
            StatsManager.getInstance().markActive();
        }
    }

    public void activityOnPause(Activity activity) {
        for (TrackerBase tracker : trackers) {
            tracker.onPause(activity);
        }
        if (statsStarted()) {
            StatsManager.getInstance().onPageClosed(activity);
        }
    }

    /**
     * Only the two event overloads guard each tracker with try/catch. One failing tracker then
     * does not stop the others, AnalyticsSdk or StatsManager. The other forwards let a tracker's
     * exception out.
     */
    public void event(Context context, String eventId, HashMap<String, String> params) {
        for (TrackerBase tracker : trackers) {
            try {
                tracker.event(context, eventId, params);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        AnalyticsSdk.getInstance().event(eventId, params);
        if (statsStarted()) {
            // A null params reaches StatsManager as an empty map; AnalyticsSdk gets params as
            // given.
            StatsManager.getInstance().putConfig(eventId, params != null ? params : new HashMap<String, String>());
        }
    }

    public void event(Context context, String eventId) {
        for (TrackerBase tracker : trackers) {
            try {
                tracker.event(context, eventId);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        // The cast picks the HashMap overload for the null argument.
        AnalyticsSdk.getInstance().event(eventId, (HashMap<String, String>) null);
        if (statsStarted()) {
            StatsManager.getInstance().putConfig(eventId, new HashMap<String, String>());
        }
    }

    public void startLevel(String level) {
        for (TrackerBase tracker : trackers) {
            tracker.startLevel(level);
        }
    }

    public void finishLevel(String level, String duration) {
        for (TrackerBase tracker : trackers) {
            tracker.finishLevel(level, duration);
        }
    }

    public void failLevel(String level, String cause) {
        for (TrackerBase tracker : trackers) {
            tracker.failLevel(level, cause);
        }
    }

    public void bonus(double coin, int cause) {
        for (TrackerBase tracker : trackers) {
            tracker.bonus(coin, cause);
        }
    }

    public void bonus(String item, int num, double price, int type) {
        for (TrackerBase tracker : trackers) {
            tracker.bonus(item, num, price, type);
        }
    }

    public void buy(String item, int num, double price) {
        for (TrackerBase tracker : trackers) {
            tracker.buy(item, num, price);
        }
    }

    public void use(String item, int num, double price) {
        for (TrackerBase tracker : trackers) {
            tracker.use(item, num, price);
        }
    }

    public void pay(double cash, double coin, int source) {
        for (TrackerBase tracker : trackers) {
            tracker.pay(cash, coin, source);
        }
    }

    public void pay(double cash, String item, int num, double price, int source) {
        for (TrackerBase tracker : trackers) {
            tracker.pay(cash, item, num, price, source);
        }
    }

    /**
     * Goes to the trackers only; AnalyticsSdk and StatsManager never see it.
     */
    public void eventValue(Context context, String eventId, HashMap<String, String> params, int value) {
        for (TrackerBase tracker : trackers) {
            tracker.eventValue(context, eventId, params, value);
        }
    }

    /**
     * Trackers only. Unlike the other two event overloads, it has no per-tracker catch.
     */
    public void event(Context context, String eventId, String label) {
        for (TrackerBase tracker : trackers) {
            tracker.event(context, eventId, label);
        }
    }

    public void profileSignIn(String provider, String id) {
        for (TrackerBase tracker : trackers) {
            tracker.profileSignIn(provider, id);
        }
    }

    public void profileSignOff() {
        for (TrackerBase tracker : trackers) {
            tracker.profileSignOff();
        }
    }

    public void setAccountId(String id) {
        for (TrackerBase tracker : trackers) {
            tracker.setAccountId(id);
        }
    }

    public void onPageStart(String page) {
        for (TrackerBase tracker : trackers) {
            tracker.onPageStart(page);
        }
    }

    public void onPageEnd(String page) {
        for (TrackerBase tracker : trackers) {
            tracker.onPageEnd(page);
        }
    }

    /**
     * StatsManager counts as started once its context is set; until then every StatsManager call
     * here is skipped.
     */
    private static boolean statsStarted() {
        return StatsManager.getInstance().context != null;
    }
}

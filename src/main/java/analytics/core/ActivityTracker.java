/*
 * Keeps a shared registry of SessionTimer objects keyed by integer and fans activity-lifecycle
 * signals out to every registered timer. init must run first: it registers the single timer under
 * key 0 and loads TaskManager state, and until then the pause, resume and flush methods find an
 * empty map and do nothing. resumeAll starts a new timing segment on each timer, flushAll folds
 * elapsed time into stored totals, and onMainActivityResume reacts only to one activity. Named
 * events bypass the timers and go straight to TaskManager.
 */
package analytics.core;

import android.app.Activity;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.base.instance.InstanceRegistry;
import app.config.remote.SplashConfig;
import app.util.Logger2;
import app.util.MmkvStore;

import ads.tracking.task.TaskManager;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The single instance is obtained through getSharedInstance rather than by calling the constructor
 * directly.
 */
public class ActivityTracker extends InstanceRegistry {
    /**
     * Mutated by init; iterated by the lifecycle methods, so a timer put under an existing key
     * replaces the earlier one.
     */
    public final HashMap<Integer, SessionTimer> sessionTimers;

    public ActivityTracker() {
        this.sessionTimers = new HashMap<>();
        new HashMap<>();
        new HashMap<>();
    }

    /**
     * Looks the instance up in the InstanceRegistry by class and casts it to this type.
     */
    public static ActivityTracker getSharedInstance() {
        return (ActivityTracker) getInstance(ActivityTracker.class);
    }

    public void event(String eventName, HashMap<String, String> extra) {
        TaskManager.getInstance().runTasks(eventName, extra);
    }

    public void pauseAll() {
        if (this.sessionTimers.size() > 0) {
            for (SessionTimer timer : this.sessionTimers.values()) {
                timer.onPause();
            }
        }
    }

    /**
     * Starts a new segment on each timer, so time measured by a later flushAll counts from this
     * call.
     */
    public void resumeAll() {
        if (this.sessionTimers.size() > 0) {
            for (SessionTimer timer : this.sessionTimers.values()) {
                timer.startSegment();
            }
        }
    }

    /**
     * Overwrites any earlier value with the given count in MmkvStore.
     */
    public void saveLaunchCount(int launchCount) {
        MmkvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 180), launchCount);
    }

    /**
     * Acts only when the activity is non-null, its local class name equals the SplashConfig
     * fallback value, and at least one timer exists; otherwise the call is ignored.
     */
    public void onMainActivityResume(Activity activity) {
        if (activity != null && TextUtils.equals(activity.getLocalClassName(), SplashConfig.getInstance().getFallbackUrl()) && this.sessionTimers.size() > 0) {
            Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 238), HexDecryptUtils.decrypt(new byte[]{}, 95));
            Iterator<SessionTimer> it = this.sessionTimers.values().iterator();
            while (it.hasNext()) {
                it.next().onResume();
            }
        }
    }

    /**
     * Each timer adds the seconds since its segment start to its persisted totals and then
     * restarts its segment.
     */
    public void flushAll() {
        if (this.sessionTimers.size() > 0) {
            for (SessionTimer timer : this.sessionTimers.values()) {
                timer.flush();
            }
        }
    }

    /**
     * Calling init again replaces the timer at key 0 with a fresh one whose in-memory totals start
     * at zero.
     */
    public void init() {
        this.sessionTimers.put(0, new SessionTimer());
        TaskManager.getInstance().loadState();
    }
}

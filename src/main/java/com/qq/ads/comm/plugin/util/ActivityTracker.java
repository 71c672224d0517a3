/*
 * Tracks activity lifecycle callbacks per task so it can keep a hash of the activity treated as on
 * top. Each task id maps to an insertion-ordered map from an activity's hashCode to its latest
 * state code. Every callback writes into that map. onActivityCreated reads the newest entry to
 * decide whether to drop a leftover from a configuration change or to mark the new activity as
 * top. Nothing is recorded unless the instance is registered as an Application lifecycle callback.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * State codes stored as map values; only DESTROYED and STOPPED are ever read back, both in
     * onActivityCreated.
     */
    public static final int CREATED = 1;
    public static final int STARTED = 2;
    public static final int RESUMED = 3;
    public static final int PAUSED = 4;
    public static final int STOPPED = 5;
    public static final int DESTROYED = 6;

    public int getTopActivityHash() {
        return topActivityHash;
    }

    /**
     * Zero means no top activity; it is set only in onActivityCreated and cleared in
     * onActivityDestroyed when that same activity goes.
     */
    public int topActivityHash;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile ActivityTracker instance;
    /**
     * Keyed by task id; each inner map is keyed by activity hashCode, so two activities with equal
     * hashes in one task share one entry.
     */
    public SparseArray<LinkedHashMap<Integer, Integer>> taskStates = new SparseArray<>();

    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Creates and stores an empty map the first time a task is seen, so callers never get null.
     */
    private LinkedHashMap<Integer, Integer> getTaskStates(Activity activity) {
        LinkedHashMap<Integer, Integer> states = taskStates.get(activity.getTaskId());
        if (states == null) {
            states = new LinkedHashMap<>();
            taskStates.put(activity.getTaskId(), states);
        }
        return states;
    }

    private void recordState(Activity activity, int state) {
        getTaskStates(activity).put(activity.hashCode(), state);
    }

    /**
     * LinkedHashMap keeps insertion order, and a put on an existing key keeps its place, so this
     * returns the entry of the activity most recently added to the task, not the one most recently
     * updated; it is null when the task has no entries.
     */
    private  Map.Entry<Integer, Integer> getLastState(Activity activity) {
        Iterator<Map.Entry<Integer, Integer>> it = getTaskStates(activity).entrySet().iterator();
        Map.Entry<Integer, Integer> entry = null;
        while (it.hasNext()) {
            entry = it.next();
        }
        return entry;
    }

    private void recordEvent(Activity activity, String eventName) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Map.Entry<Integer, Integer> lastState = getLastState(activity);
        if (lastState != null) {
            // DESTROYED stays in the map only when the previous activity was destroyed for a
            // configuration change, so the new instance takes its place and the stale entry is
            // removed.
            if (lastState.getValue() == DESTROYED) {
                getTaskStates(activity).remove(lastState.getKey());
            } else if (lastState.getValue() == STOPPED) {
                topActivityHash = activity.hashCode();
            }
        }
        recordEvent(activity, HexDecryptUtils.decrypt(new byte[]{}, 139));
        recordState(activity, CREATED);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        recordEvent(activity, HexDecryptUtils.decrypt(new byte[]{}, 56));
        recordState(activity, STARTED);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        recordEvent(activity, HexDecryptUtils.decrypt(new byte[]{}, 19));
        recordState(activity, RESUMED);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        recordEvent(activity, HexDecryptUtils.decrypt(new byte[]{}, 227));
        recordState(activity, PAUSED);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        recordEvent(activity, Base64DecryptUtils.decrypt(new byte[]{}, 75));
        recordState(activity, STOPPED);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        // During a configuration change the entry is kept as DESTROYED so the next create in this
        // task can recognise and remove it; otherwise it is removed at once.
        if (activity.isChangingConfigurations()) {
            recordState(activity, DESTROYED);
        } else {
            getTaskStates(activity).remove(activity.hashCode());
        }
        if (activity.hashCode() == topActivityHash) {
            topActivityHash = 0; // reset
        }
        recordEvent(activity,HexDecryptUtils.decrypt(new byte[]{}, 10));
    }
}

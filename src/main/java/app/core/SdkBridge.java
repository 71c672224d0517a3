package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.config.remote.RemoteConfig;

/**
 * The app-wide accessor: the Application, the current activity, config data, readiness,
 * listeners and the app and activity lifecycle steps handed on by SdkBootstrap.
 */
public final class SdkBridge {
    public static final int STATE_READY = 1;

    private static final SdkBridge sdk = new SdkBridge();

    public Application application;
    /**
     * The reference is weak, so a destroyed activity can be collected and readers must handle
     * null.
     */
    public WeakReference<Activity> currentActivity;
    public RemoteConfig configData;
    public AppConfig config;
    public boolean ready;
    public boolean logEnabled;
    public boolean adEnabled;
    public final List<EventCallback> listeners = new ArrayList<EventCallback>();
    public final List<StateCallback> pendingCallbacks = new ArrayList<StateCallback>();

    public interface StateCallback {
        void onStateChange(int state);
    }

    public interface EventCallback {
        void onEvent(SdkEvent eventType, ResultCode resultCode);
    }

    private SdkBridge() {
    }

    public static SdkBridge getSdk() {
        return sdk;
    }

    public static SdkBridge getInstance() {
        return sdk;
    }

    public void applicationAttachBaseContext(Application app, Context base) {
        application = app;
    }

    public void applicationOnCreate(Application app) {
        application = app;
    }

    public void activityOnCreate(Activity activity) {
        updateActivity(activity);
    }

    public void activityOnResume(Activity activity) {
        updateActivity(activity);
    }

    /**
     * A paused activity stays current until another one is created or resumed.
     */
    public void activityOnPause(Activity activity) {
    }

    public void updateActivity(Activity activity) {
        currentActivity = new WeakReference<Activity>(activity);
    }

    public void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public void setAdEnabled(boolean enabled) {
        adEnabled = enabled;
    }

    // The SDK is ready: the callbacks waiting for it are told once
    public void init() {
        // Set before the callbacks run, so a callback that registers during init is called at once
        // instead of queued.
        ready = true;
        // The list is copied and cleared first, so each waiting callback is told only once.
        List<StateCallback> callbacks = new ArrayList<StateCallback>(pendingCallbacks);
        pendingCallbacks.clear();
        for (StateCallback callback : callbacks) {
            callback.onStateChange(STATE_READY);
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * When the bridge is already ready, the callback runs at once on the caller's thread.
     */
    public void addPendingCallback(StateCallback callback) {
        if (ready) {
            callback.onStateChange(STATE_READY);
        } else {
            pendingCallbacks.add(callback);
        }
    }

    public void addListener(EventCallback listener) {
        listeners.add(listener);
    }

    public void dispatchEvent(SdkEvent event, ResultCode resultCode) {
        // Iterates a copy, so a listener may add listeners during dispatch without a
        // ConcurrentModificationException.
        for (EventCallback listener : new ArrayList<EventCallback>(listeners)) {
            listener.onEvent(event, resultCode);
        }
    }

    public void reportPageView() {
        android.util.Log.i(SdkBridge.class.getSimpleName(), String.valueOf(getCurrentActivity()));
    }

    public boolean isReportEnabled() {
        // Returns false until a config is set.
        return null != config && config.getReportEnabled();
    }

    public RemoteConfig getConfigData() {
        // Loaded once. It stays null while no context exists and is tried again on the next call.
        if (configData == null && getSafeContext() != null) {
            configData = RemoteConfig.load(getSafeContext());
        }
        return configData;
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    // The Application once attached, else the current activity
    public Context getSafeContext() {
        if (application != null) {
            return application;
        }
        return getCurrentActivity();
    }

    // The activity last created or resumed
    public Activity getCurrentActivity() {
        return currentActivity != null ? currentActivity.get() : null;
    }

    public Activity getTopActivity() {
        return getCurrentActivity();
    }

    public Activity getActivity() {
        return getCurrentActivity();
    }
}

/*
 * Tracks whether the host app has a visible activity and tells registered listeners when that
 * changes. attach registers lifecycle callbacks on an Application, and those callbacks record the
 * hash code of the last started or resumed activity. Visible is dispatched when that hash was 0.
 * Hidden is dispatched when the recorded activity stops, which also resets the hash to 0. The
 * state field changes at once on the callback thread, while listener additions, removals and
 * dispatch loops all run in tasks posted through ThreadUtil.post. Without an Application context,
 * state only changes through the lazy check in isVisible.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.core.config.ConfigManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppForegroundMonitor {

    /**
     * Holds the single shared instance, created when Holder is first initialised.
     */
    public static class Holder {

        public static final AppForegroundMonitor INSTANCE = new AppForegroundMonitor();
        public static AppForegroundMonitor getInstance() {
            return INSTANCE;
        }
    }

    public Context context;
    /**
     * Hash code of the activity currently counted as foreground. A value of 0 means none, and that
     * is what makes the next start or resume dispatch visible.
     */
    public int activeActivityHash;
    public final List<Listener> listeners = new ArrayList<>();
    /**
     * Holds one of the State constants. It stays UNKNOWN until the first dispatch or the first
     * isVisible call.
     */
    public volatile int state = AppForegroundMonitor.State.UNKNOWN;

    public AppForegroundMonitor() {

    }

    public static AppForegroundMonitor getInstance() {
        return AppForegroundMonitor.Holder.getInstance();
    }

    public void attach(Context context) {
        this.context = context;
        // Lifecycle callbacks are registered only for an Application context. Any other Context is
        // stored but produces no lifecycle events.
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    public final Application.ActivityLifecycleCallbacks lifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Suppose the hash is 0 and activity A starts: the hash becomes A's and visible is
            // dispatched. If B then starts while A is recorded, the hash is replaced by B's, but
            // there is no dispatch because the old value was non-zero.
            int oldActivityHash = activeActivityHash;
            activeActivityHash = activity == null ? oldActivityHash : activity.hashCode();

            if (oldActivityHash == 0) {
                AppForegroundMonitor.this.dispatchVisible();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            int oldActivityHash = activeActivityHash;
            if (activity != null) {
                activeActivityHash = activity.hashCode();
            }

            if (oldActivityHash == 0) {
                AppForegroundMonitor.this.dispatchVisible();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // If a stop has already cleared the hash, pausing re-records this activity, so that
            // its later stop dispatches hidden.
            if (activeActivityHash == 0 && activity != null) {
                activeActivityHash = activity.hashCode();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Only the stop of the recorded activity counts as going to the background. Stopping
            // an older activity after a newer one has started leaves the hash and state untouched.
            if (activity != null && activity.hashCode() == activeActivityHash) {
                activeActivityHash = 0;
                AppForegroundMonitor.this.dispatchHidden();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    private void dispatchVisible() {
        // State is set before the task is posted, so isVisible reports the new value even before
        // listeners are consulted.
        state = AppForegroundMonitor.State.VISIBLE;
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                Iterator<Listener> it = listeners.iterator();

                while (it.hasNext()) {
                    Listener listener = it.next();
                    // A listener's only reaction is its return value: true removes it from the
                    // list for good, and false keeps it.
                    if (listener.shouldDropOnVisible()) {
                        it.remove();
                    }
                }
            }
        });
    }

    private void dispatchHidden() {
        state = AppForegroundMonitor.State.HIDDEN;
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                Iterator<Listener> it = listeners.iterator();

                while (it.hasNext()) {
                    Listener listener = it.next();
                    if (listener.shouldDropOnHidden()) {
                        it.remove();
                    }
                }
            }
        });

    }

    /**
     * Null is ignored, and the contains check inside the posted task keeps a listener from being
     * added twice.
     */
    public void addListener(final Listener listener) {
        if (listener != null) {

            ThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    if (!listeners.contains(listener)) {
                        listeners.add(listener);
                    }
                }
            });
        }
    }

    public boolean addDelayedListener(final DelayedListener listener) {
        // Returns false without registering when the app is not visible, so the caller can handle
        // the background case immediately.
        if (!isVisible()) {
            return false;
        }

        addListener((Listener) listener);

        ConfigManager config = SdkContext.getInstance().getConfigManager();
        // The delay in milliseconds comes from config and defaults to 2000. When it elapses, the
        // listener is removed and onDelayElapsed runs, even if a dispatch has already dropped it.
        long delayMills = config.getInt(
                Base64DecryptUtils.decrypt(new byte[]{}, 232), 2_000);
        ThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                removeListener(listener);
                if (listener != null) {
                    listener.onDelayElapsed();
                }
            }
        }, delayMills);

        return true;
    }

    public void removeListener(final Listener listener) {
        if (listener != null) {

            ThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    listeners.remove(listener);
                }
            });
        }
    }

    public boolean isVisible() {
        // The first query with no known state asks DeviceUtils.isAppForeground with the stored
        // context, then caches the answer in state.
        if (state == AppForegroundMonitor.State.UNKNOWN) {
            state = DeviceUtils.isAppForeground(context) ? AppForegroundMonitor.State.VISIBLE
                    : AppForegroundMonitor.State.HIDDEN;
        }
        return state == AppForegroundMonitor.State.VISIBLE;
    }

    public static class State {
        public static int UNKNOWN = -1;
        public static int HIDDEN = 0;
        public static int VISIBLE = 1;
    }

    /**
     * Each method is called on the matching transition, and returning true unregisters the
     * listener.
     */
    public interface Listener {
        boolean shouldDropOnVisible();

        boolean shouldDropOnHidden();
    }

    public interface DelayedListener extends Listener {
        void onDelayElapsed();
    }
}

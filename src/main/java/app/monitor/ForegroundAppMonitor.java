package app.monitor;

import android.app.Activity;

import app.core.SdkBridge;

import java.util.concurrent.ScheduledFuture;

/** Heartbeat after a login: counts the ticks during which an activity of the app is on screen. */
public class ForegroundAppMonitor implements Runnable {
    private ScheduledFuture future;
    public volatile int foregroundTicks = 0;

    public void setFuture(ScheduledFuture future) {
        this.future = future;
    }

    public void cancelFuture(boolean mayInterrupt) {
        if (future != null) {
            future.cancel(mayInterrupt);
        }
    }

    @Override
    public void run() {
        Activity activity = SdkBridge.getSdk().getTopActivity();
        if (activity != null && !activity.isFinishing()) {
            foregroundTicks++;
        }
    }
}

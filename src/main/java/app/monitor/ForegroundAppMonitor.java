package app.monitor;

import java.util.concurrent.ScheduledFuture;

/**
 * Heartbeat after a login: MiGameSdk.startHeartbeat schedules it every second and shutdownTimer cancels it.
 * Nothing in the program reads a tick, so a tick does no work.
 */
public class ForegroundAppMonitor implements Runnable {
    private ScheduledFuture future;

    public void setFuture(ScheduledFuture future) {
        this.future = future;
    }

    /**
     * Does nothing when no future was set. mayInterrupt is passed on to cancel.
     */
    public void cancelFuture(boolean mayInterrupt) {
        if (future != null) {
            future.cancel(mayInterrupt);
        }
    }

    @Override
    public void run() {
    }
}

package app.monitor;

import app.update.listener.FinishListener;

import java.util.concurrent.ScheduledFuture;

/** Runs on a schedule until asked to finish; then stops its schedule and tells its listener once. */
public class PollingTask implements Runnable {
    private volatile boolean finishRequested = false;
    private ScheduledFuture future;
    private FinishListener listener;

    public void setFuture(ScheduledFuture future) {
        this.future = future;
    }

    public void setListener(FinishListener listener) {
        this.listener = listener;
    }

    public void setFinishRequested(boolean finishRequested) {
        this.finishRequested = finishRequested;
    }

    @Override
    public void run() {
        if (!finishRequested) {
            return;
        }
        finishRequested = false;
        if (future != null) {
            // false lets a run already in progress complete instead of interrupting it.
            future.cancel(false);
        }
        if (listener != null) {
            listener.onFinish();
        }
    }
}

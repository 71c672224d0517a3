package app.sdk.core.base.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread, one task after another.
 */
public final class TaskRunner {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private TaskRunner() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}

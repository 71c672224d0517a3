/*
 * Runs a Runnable on the main thread, inline if the caller is already there or posted to the main
 * handler otherwise; a null Runnable is ignored.
 */
package app.ad.util;

import app.device.info.DeviceUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MainThreadRunner {
    /**
     * A shared cached pool that creates threads as needed, with no upper bound.
     */
    public static final ExecutorService cachedExecutor = Executors.newCachedThreadPool();

    static {
        Executors.newSingleThreadExecutor();
        Executors.newSingleThreadScheduledExecutor();
    }

    public static void runOnMainThread(Runnable runnable) {
        if (runnable != null) {
            if (DeviceUtils.isMainThread()) {
                // Runs synchronously, so a caller on the main thread waits until the Runnable
                // finishes.
                runnable.run();
            } else {
                SdkGlobals.getMainHandler().post(runnable);
            }
        }
    }
}

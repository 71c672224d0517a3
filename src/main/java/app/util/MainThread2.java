package app.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread.
 */
public final class MainThread2 {
    private static Handler handler;

    private MainThread2() {
    }

    /**
     * Made once on the main looper. The lock keeps two threads from making two handlers.
     */
    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void post2(Runnable runnable) {
        getHandler().post(runnable);
    }

    /**
     * Runs on the main thread after the delay, unless removed through getHandler().
     */
    public static void postDelayed2(Runnable runnable, long delayMillis) {
        getHandler().postDelayed(runnable, delayMillis);
    }
}

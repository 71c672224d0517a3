/*
 * Runs posted Runnables one at a time on a single background HandlerThread, created on the first
 * post. Each post, and the creation itself, logs the calling thread id.
 */
package com.xiaomi.onetrack.retry;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class LoggingTaskExecutor {
    private static Handler handler = null;
    private static String threadName = Base64DecryptUtils.decrypt(new byte[] {}, 100);
    private static final String tag = Base64DecryptUtils.decrypt(new byte[] {}, 11);

    public static void ensureHandler()
    {
        // The unlocked check covers the common case, and the second check inside the lock stops
        // two racing first callers from starting two threads.
        if (handler != null) return;
        synchronized (LoggingTaskExecutor.class) {
            if (handler != null)
                return;
            Log.d(Base64DecryptUtils.decrypt(new byte[] {}, 136),
                    Base64DecryptUtils.decrypt(new byte[] {}, 31) + Thread.currentThread().getId());
            HandlerThread thread = new HandlerThread(threadName);
            thread.start();
            // getLooper waits until the started thread has its looper ready.
            handler = new Handler(thread.getLooper());
        }
    }

    public static void post(Runnable runnable) {
        Log.d(Base64DecryptUtils.decrypt(new byte[] {}, 105),
                Base64DecryptUtils.decrypt(new byte[] {}, 182) + Thread.currentThread().getId());
        ensureHandler();

        // Tasks run on the background thread in posting order.
        handler.post(runnable);
    }
}

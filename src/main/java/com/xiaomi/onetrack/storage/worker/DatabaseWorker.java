package com.xiaomi.onetrack.storage.worker;

import android.os.Handler;
import android.os.HandlerThread;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class DatabaseWorker {
    private static String threadName = Base64DecryptUtils.decrypt(new byte[] {}, 208);
    private static Handler handler;

    /**
     * Ensures that the worker thread and Handler is set up.
     */
    private static void ensureHandler() {
        if (handler == null) {
            synchronized (DatabaseWorker.class) {
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    /**
     * Queues the given Runnable to run on the background thread.
     *
     * @param runnable Runnable to post
     */
    public static void post(Runnable runnable) {
        ensureHandler();
        handler.post(runnable);
    }

    private static final String TAG = HexDecryptUtils.decrypt(new byte[] {}, 230);

}

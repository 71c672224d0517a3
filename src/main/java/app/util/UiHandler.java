/*
 * Runs a task on the main thread, directly when the caller is already on it and otherwise through
 * MainThread2.post2.
 */
package app.util;

import android.os.Looper;

public class UiHandler {
    /**
     * 在UI线程执行
     *
     * @param runnable 要执行的Runnable
     */
    public static void runOnUiThread(final Runnable runnable) {
        // Comparing loopers detects the main thread; a thread with no looper gets null and takes
        // the posting path.
        final boolean isUiThread = Looper.myLooper() == Looper.getMainLooper();
        if (isUiThread) {
            runnable.run();
        } else {
            MainThread2.post2(runnable);
        }
    }

}

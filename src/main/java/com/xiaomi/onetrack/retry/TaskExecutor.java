/*
 * Same lazy single-thread Handler executor without logging: the first post starts the
 * HandlerThread and each Runnable then runs on it in posting order.
 */
package com.xiaomi.onetrack.retry;

import android.os.Handler;
import android.os.HandlerThread;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class TaskExecutor
{
  private static Handler handler = null;
  private static String threadName = HexDecryptUtils.decrypt(new byte[] {}, 213);
  private static final String tag = HexDecryptUtils.decrypt(new byte[] {}, 49);

  private static void ensureHandler()
  {
    // Checked again under the class lock so only one thread is ever started.
    if (handler != null) return;
    synchronized (TaskExecutor.class) {
      if (handler != null)
        return;
      HandlerThread thread = new HandlerThread(threadName);
      thread.start();
      handler = new Handler(thread.getLooper());
    }
  }

  public static void post(Runnable runnable) {

    ensureHandler();

    handler.post(runnable);
  }
}

/*
 * Posted to the main thread by LoadFileTask; it passes the disk-decoded bitmap to the task's
 * listener and prints anything the listener throws.
 */
package ads.listener;

import android.graphics.Bitmap;

public class DeliverBitmapRunnable implements Runnable {

    public final LoadFileTask task;
    public final Bitmap bitmap;

    public DeliverBitmapRunnable(LoadFileTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try {
            task.listener.onSuccess(task.url, bitmap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

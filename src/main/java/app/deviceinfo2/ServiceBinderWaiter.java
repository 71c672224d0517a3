/*
 * Turns an asynchronous Android service binding into a blocking call: onServiceConnected queues
 * the binder and takeBinder waits on that queue until it arrives.
 */
package app.deviceinfo2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ServiceBinderWaiter implements ServiceConnection {
    /**
     * Unbounded queue, so put in the connection callback never waits for space.
     */
    public final BlockingQueue<IBinder> binderQueue =
            new LinkedBlockingQueue<>();
    public boolean bound = false;

    // Blocks until the service connects; may only be called once.
    public IBinder takeBinder() throws InterruptedException {
        if (bound) {
            throw new IllegalStateException();
        }
        bound = true;
        return binderQueue.take();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            binderQueue.put(service);
        } catch (InterruptedException e) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}

/*
 * Restarts the handler's startup task, then queues uploads for event types 0, 1 and 2 at their
 * configured intervals if the device is connected. Any exception from the network check or the
 * queuing is logged and swallowed.
 */
package com.xiaomi.onetrack.retry;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.OneTrackConfig;
import com.xiaomi.onetrack.net.NetworkUtil;
import com.xiaomi.onetrack.util.Logger2;

public class ScheduleTask implements Runnable {
    public final NetworkReceiver receiver;

    public ScheduleTask(NetworkReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.retryHandler.start();
        try {
            boolean isConnected = NetworkUtil.isNetworkConnected();
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{
                    -44, -92, -56, -89, -58, -94, -10, -97, -14, -105, -27
            }, 129), Base64DecryptUtils.decrypt(new byte[]{}, 63) + isConnected);
            // once connected, queue each upload type that is not already pending
            if (isConnected) {
                int[] events = new int[] {0, 1, 2};
                for (int event : events) {
                    int delay = OneTrackConfig.getIntervalMs(event);
                    // Skipping types already queued keeps one message per type; unlike
                    // RetryHandler.schedule, this posts even while a retry message is pending.
                    if (!receiver.retryHandler.hasMessages(event)) {
                        receiver.retryHandler.sendEmptyMessageDelayed(event, delay);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 183), HexDecryptUtils.decrypt(new byte[]{}, 147) + e);
        }
    }
}

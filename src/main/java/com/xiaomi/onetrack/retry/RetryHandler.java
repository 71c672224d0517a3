/*
 * Drives periodic upload of tracked events on a Looper thread, keyed by message what values.
 * Callers queue an event type through schedule, and handleMessage passes that type to Uploader. A
 * failed upload arms one retry message whose delay doubles on each further failure up to a cap and
 * resets once an upload succeeds. While that retry message is pending, schedule refuses new work,
 * so uploads resume only through the retry path. A network broadcast receiver is registered on
 * this handler at construction.
 */
package com.xiaomi.onetrack.retry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.OneTrackConfig;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

public class RetryHandler extends Handler {
    private static final String logTag = null;
    private static final int initialDelay = 5000;
    private static final int wakeDelay = 15000;
    private static final int maxRetryDelay = 1200000;
    /**
     * Message code reserved for retries; event types given to schedule must differ from it or they
     * would be handled as retries.
     */
    private final int retryWhat = 1000;
    private final int defaultDelay = 10000;
    private final int backoffCap = 1200000;
    private int currentDelay = defaultDelay;
    private AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Registered with this handler as scheduler, so its callbacks run on the same thread as
     * handleMessage.
     */
    private BroadcastReceiver receiver = new NetworkReceiver(this);

    public RetryHandler(Looper looper) {
        super(looper);
        registerNetworkReceiver(AppContext.getContext());
    }

    public static AtomicBoolean getRunning(RetryHandler handler) {
        return handler.running;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // If any check fails, the message is only logged and nothing is rescheduled for it.
        if (!OneTrackConfig.hasValidIds() || !OneTrackConfig.isSupported() || OneTrackConfig.isEnabled()) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 176), HexDecryptUtils.decrypt(new byte[]{}, 141)
                    + OneTrackConfig.hasValidIds() + HexDecryptUtils.decrypt(new byte[]{}, 232)
                    + OneTrackConfig.isSupported() + Base64DecryptUtils.decrypt(new byte[]{}, 250)
                    + OneTrackConfig.isEnabled());
        } else if (msg.what == retryWhat) {
            scheduleRetry();
        } else {
            // Any what other than the retry code is used as the event type to upload.
            boolean success = Uploader.getInstance().uploadEvents(msg.what);
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 34), Base64DecryptUtils.decrypt(new byte[]{}, 225)
                    + success + HexDecryptUtils.decrypt(new byte[]{}, 14) + msg.what);
            if (!success) {
                Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 226), HexDecryptUtils.decrypt(new byte[]{}, 228));
                // Keeps a single retry queued when several event types fail in a row; the first
                // failure sets its delay.
                if (!hasMessages(retryWhat)) {
                    sendEmptyMessageDelayed(retryWhat, currentDelay);
                    Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 37), Base64DecryptUtils.decrypt(new byte[]{}, 69)
                            + currentDelay);
                }
            }
        }
    }

    private void scheduleRetry() {
        final int what = retryWhat;

        // A retry uploads type 2, whichever type failed. On failure the delay runs 10000, 20000,
        // 40000 … 640000, then 1280000 is clamped to 1200000, so from the seventh failure on
        // retries come every 20 minutes.
        if (!Uploader.getInstance().uploadEvents(2)) {
            removeMessages(what);
            // double the delay interval here, and make an upper limit
            currentDelay *= 2;
            if (currentDelay > backoffCap) {
                currentDelay = backoffCap;
            }
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 56), Base64DecryptUtils.decrypt(new byte[]{}, 250)
                    + currentDelay);
            sendEmptyMessageDelayed(what, currentDelay);
        } else {
            // No further retry is posted, which ends the cycle and lets schedule accept work
            // again; the next failure starts over at 10000 ms.
            currentDelay = defaultDelay;
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 207), Base64DecryptUtils.decrypt(new byte[]{}, 94));
        }
    }

    public void schedule(int what, boolean wake) {
        // A pending retry blocks all scheduling; the request is logged and dropped, not queued.
        if (!hasMessages(retryWhat)) {
            if (wake) {
                // With wake, the queued message of this type is discarded so the upload is
                // reposted with zero delay instead of waiting for its interval.
                removeMessages(what);
            }
            if (!hasMessages(what)) {
                long delay = wake ? 0 : OneTrackConfig.getIntervalMs(what);
                Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 94), HexDecryptUtils.decrypt(new byte[]{}, 9)
                        + what + HexDecryptUtils.decrypt(new byte[]{}, 254) + delay);
                sendDelayed(what, delay);
            }
        } else {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 69), HexDecryptUtils.decrypt(new byte[]{}, 50) + what);
        }
    }

    private void registerNetworkReceiver(Context context) {
        // Without a context no receiver is registered, so network changes never reach this
        // handler.
        if (context == null) {
            return;
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 62));
            context.registerReceiver(receiver, filter, null, this);
        } catch (Exception e) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 109), HexDecryptUtils.decrypt(new byte[]{}, 205) + e);
        }
    }

    private void sendDelayed(int what, long delay) {
        // Removing first means this helper replaces any queued message of the same type rather
        // than adding a second one.
        removeMessages(what);
        Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 79), HexDecryptUtils.decrypt(new byte[]{}, 29)
                + what + Base64DecryptUtils.decrypt(new byte[]{}, 183) + delay);
        sendEmptyMessageDelayed(what, delay);
    }

    public void start() {
        TaskExecutor.post(new StartupTask(this));
    }
}

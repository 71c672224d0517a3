/*
 * Runs upload scheduling on one background thread. A lazily created singleton starts a
 * HandlerThread, binds a SchedulerHandler to its looper and registers a broadcast receiver with
 * the application context. triggerUpload queues message 0 after an interval taken from
 * OneTrackConfig. When a message arrives, what 10 checks connectivity and, if connected, queues
 * message 0 one second later, while every other what runs UploadWorker.upload. Because every
 * message goes through the one looper, uploads run one at a time on that thread.
 */
package com.xiaomi.onetrack.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.OneTrackConfig;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;

/**
 * 处理事件的发送定时任务，使用{@link SchedulerHandler}进行定时
 * 事件定时任务可以在子线程执行
 */
public class EventScheduler {
    private static final String TAG = null;
    private static final int MSG_UPLOAD = 10;
    /**
     * volatile makes the double-checked locking in getInstance see a fully built instance.
     */
    private static volatile EventScheduler instance = null;
    private SchedulerHandler handler;
    /**
     * Initialised before the constructor body runs, so registerReceiver always has a receiver to
     * register.
     */
    private BroadcastReceiver receiver = new ScheduleReceiver(this);

    private EventScheduler() {
        // The thread is started before getLooper is called, since a HandlerThread only has a
        // looper once it is running.
        final HandlerThread handlerThread = new HandlerThread(HexDecryptUtils.decrypt(new byte[]{}, 148));
        handlerThread.start();
        handler = new EventScheduler.SchedulerHandler(handlerThread.getLooper());

        // With a null context no receiver is registered, but scheduling through the handler still
        // works.
        registerReceiver(AppContext.getContext());
    }

    public static EventScheduler.SchedulerHandler getHandler(EventScheduler feedbackScheduler) {
        return feedbackScheduler.handler;
    }

    public void triggerUpload() {
        // Goes through schedule, so while a message 0 is already queued a further trigger leaves
        // its deadline unchanged.
        handler.schedule(0);
    }

    /**
     * 初始化HandlerThread
     */
    public static EventScheduler getInstance() {
        // The unsynchronised check skips locking once the instance exists; the second check stops
        // two racing threads from each building one.
        if (instance == null) {
            synchronized (EventScheduler.class) {
                if (instance == null) {
                    instance = new EventScheduler();
                }
            }
        }
        return instance;
    }

    /**
     * 注册广播接收器
     */
    private void registerReceiver(Context context) {
        if (context == null) {
            return;
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 92));
            // A failed registration is logged and not rethrown, so construction still completes.
            context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 74), Base64DecryptUtils.decrypt(new byte[]{}, 21) + e);
        }
    }

    public final static class SchedulerHandler extends Handler {
        public SchedulerHandler(Looper looper) {
            super(looper);
        }

        /**
         * 根据不同类型的消息进行定时任务的安排
         *
         * @param which 消息类型，用于获取对应的时间间隔
         */
        public void schedule(int which) {
            // If a message with this what is already queued, the call only logs; for example, a
            // second trigger 5 seconds into a 30-second wait does not restart the wait.
            if (!hasMessages(which)) {
                final long intervalMs = OneTrackConfig.getIntervalMs(which);
                Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 176), HexDecryptUtils.decrypt(new byte[]{}, 61) + which + HexDecryptUtils.decrypt(new byte[]{}, 20) + intervalMs);
                scheduleDelayed(which, intervalMs);
            } else {
                Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 14), HexDecryptUtils.decrypt(new byte[]{}, 58) + which);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 248), Base64DecryptUtils.decrypt(new byte[]{}, 35) + msg.what);
            // What 10 only gates on connectivity; when offline it returns and schedules nothing.
            if (msg.what == MSG_UPLOAD) {
                final boolean isConnected = NetworkUtils.isNetworkConnected();
                Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 108), Base64DecryptUtils.decrypt(new byte[]{}, 8) + isConnected);
                if (isConnected) {
                    // Unlike schedule, this replaces any pending message 0 with one due in 1000
                    // ms.
                    scheduleDelayed(0, 1000);
                }
            } else {
                // Runs synchronously on the handler thread, so later messages wait until the
                // upload returns.
                UploadWorker.upload();
            }
        }

        public void cancelAll() {
            // A null token removes every pending message and callback of this handler.
            removeCallbacksAndMessages(null);
        }

        private void scheduleDelayed(int which, long delayMillis) {
            // Removing first keeps at most one queued message per what.
            removeMessages(which);
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 197), HexDecryptUtils.decrypt(new byte[]{}, 14) + which + Base64DecryptUtils.decrypt(new byte[]{}, 218) + delayMillis);
            sendEmptyMessageDelayed(which, delayMillis);
        }
    }


}

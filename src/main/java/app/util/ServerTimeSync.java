/*
 * Keeps a wall-clock estimate corrected by a server time query. syncTime runs on a ThreadManager
 * worker and tries each host in turn until one answers through ActivityTracker. It then stores the
 * monotonic elapsed time together with the corrected wall time. getCurrentDate advances that pair
 * by elapsed realtime, so device clock changes made after a sync do not shift it.
 */
package app.util;

import android.os.SystemClock;

import app.task.ThreadManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.util.Date;

/**
 * 通过请求服务器时间来校准的全局时间。
 */
public class ServerTimeSync {

    public static String TAG = "DNTimeUtils";

    public static ServerTimeSync sInstance;

    public long syncElapsed;
    public long syncServerTime;
    /**
     * Empty by default, so syncTime tries no host and changes nothing until hosts is assigned.
     */
    public String[] hosts = new String[] {};
    public boolean synced = false;

    public static ServerTimeSync getInstance() {
        if (null == sInstance) {
            sInstance = new ServerTimeSync();
        }
        return sInstance;
    }

    /**
     * 计算当前校准时间。
     * @return 当前校准时间。
     */
    public Date getCurrentDate() {
        final long current = SystemClock.elapsedRealtime();
        Date date;
        if (0 == syncElapsed) {
            // Before any sync the result is about System.currentTimeMillis(), since the two
            // elapsedRealtime reads nearly cancel.
            date = new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime() + current);
        } else {
            // For example, a sync at elapsed 10,000 with stored time T gives T + 5,000 when 5,000
            // ms have passed.
            date = new Date(current - syncElapsed + syncServerTime);
        }
        return date;
    }

    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * 请求服务器时间，以校准时间。
     */
    public void syncTime() {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final ActivityTracker tracker = new ActivityTracker();
                // Each host gets up to 30 seconds.
                final int timeout = 1000 * 30;
                for (String host : hosts) {
                    if (tracker.requestTime(host, timeout)) {
                        // diff is in seconds and is only logged.
                        final long diff = (tracker.getServerTime() + SystemClock.elapsedRealtime() - tracker.getResponseElapsed()) / 1000L;
                        Logger2.logTrace(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 1) + diff);
                        syncElapsed = SystemClock.elapsedRealtime();
                        // The stored time is device time plus the tracker's offset, taken together
                        // with syncElapsed. The break stops at the first host that answers.
                        syncServerTime = System.currentTimeMillis() + tracker.getTimeOffset();
                        synced = true;
                        break;
                    }
                }
            }
        });

    }
}

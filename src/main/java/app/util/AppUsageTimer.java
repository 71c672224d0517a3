/*
 * Tracks when the app was first launched and when it was last launched, and reports the time
 * elapsed since each. init() reads both timestamps from MmkvStore. It stores the current time when
 * no first-launch value exists, and it records the current time as the new last-launch value. The
 * getters subtract the fields from the wall clock, so init() should run before them.
 */
package app.util;

import app.base.instance.InstanceRegistry;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * 使用时间；<br/>
 * 包含首次使用时间；<br/>
 * 上次使用时间；<br/>
 * 使用时间差；<br/>
 */
public class AppUsageTimer extends InstanceRegistry {
    /** 首次启动时间 */
    public long firstLaunchTime;
    /** 上次启动时间 */
    public long lastLaunchTime;

    public static AppUsageTimer getSharedInstance() {
        return (AppUsageTimer) InstanceRegistry.getInstance(AppUsageTimer.class);
    }

    /**
     * 首次使用到当前的时间差。
     * @return 首次使用至当前的时间差，毫秒。
     */
    public long getElapsedSinceFirstLaunch() {
        long res = System.currentTimeMillis();
        // Clamps to 0 when the clock reads at or before firstLaunchTime, for example after the
        // clock was set back, so the result is never negative.
        res = res > firstLaunchTime ? res - firstLaunchTime : 0;
        return res;
    }

    /**
     * 上次使用到现在的时间差。
     * @return 上次使用至当前的时间差，秒。
     */
    public int getSecondsSinceLastLaunch() {
        long res = System.currentTimeMillis();
        // Integer division truncates, so 2,999 ms since the last launch gives 2 seconds.
        res = res > lastLaunchTime ? (res - lastLaunchTime) / 1000 : 0;
        return (int) res;
    }

    /**
     * 初始化数据。
     */
    public void init() {
        long now = System.currentTimeMillis();
        firstLaunchTime = MmkvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 60), 0);
        if (0 == firstLaunchTime) {
            MmkvStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 55), now);
            firstLaunchTime = now;
        }
        long lastLaunchTime = MmkvStore.getLong(HexDecryptUtils.decrypt(new byte[]{}, 25), 0);
        // A stored value of 0 means nothing was saved yet. In that case the last launch falls back
        // to now, and the seconds since the last launch start at 0.
        final boolean first = 0 < lastLaunchTime;
        MmkvStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 231), now);
        this.lastLaunchTime = first ? lastLaunchTime : now;
    }
}

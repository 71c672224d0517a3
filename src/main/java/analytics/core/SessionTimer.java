/*
 * Measures foreground time in whole seconds and keeps running totals in memory and in MmkvStore.
 * startSegment marks a start point, and accumulate, reached through flush, adds the seconds since
 * that point to the totals and then restarts the segment. The today and last-day totals grow only
 * when a stored date string matches the current date or a stored timestamp lies within the past 24
 * hours. Every total starts at zero in a new instance; accumulate writes in-memory sums back to
 * storage and does not read the stored values.
 */
package analytics.core;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import app.util.MmkvStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SessionTimer {
    public long totalDuration;
    public long dailyDuration;
    public long segmentStartTime;
    public long todayDuration;
    public long recentDuration;

    public void onPause() {
    }

    public final String getCurrentDate() {
        // Formats the current time with the default time zone, so the result follows the device's
        // zone setting.
        return new SimpleDateFormat(Base64DecryptUtils.decrypt(new byte[]{}, 40), Locale.CHINA).format(new Date(System.currentTimeMillis()));
    }

    public boolean isWithinLastDay() {
        // A missing stored value defaults to 0, which makes the difference the full current time
        // and the result false.
        long timeDifference = System.currentTimeMillis() - MmkvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 140), 0);
        // 86400000 ms is 24 hours; a timestamp one hour old gives 3600000 and true, and a future
        // timestamp gives a negative difference and false.
        return timeDifference > 0 && timeDifference <= 86400000;
    }

    public void onResume() {
    }

    // Adds the seconds elapsed since the segment start to the stored totals
    public void accumulate() {
        // With no segment started, segmentStartTime is 0 and the call does nothing.
        if (this.segmentStartTime > 0) {
            // Integer division truncates: 2500 ms gives 2 seconds and 900 ms gives 0.
            long j = (az.xkbeslLNWqxhy() - this.segmentStartTime) / 1000;
            // When fewer than 1000 ms passed nothing is added, yet the start is still reset below,
            // so those milliseconds are not carried forward.
            if (j > 0) {
                this.totalDuration += j;
                long j2 = this.dailyDuration + j;
                this.dailyDuration = j2;
                MmkvStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 66), j2);
                // isToday and isWithinLastDay are checked independently, so one segment can add to
                // both totals or to neither.
                if (isToday()) {
                    long j3 = this.todayDuration + j;
                    this.todayDuration = j3;
                    MmkvStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 215), j3);
                }
                if (isWithinLastDay()) {
                    long j4 = this.recentDuration + j;
                    this.recentDuration = j4;
                    MmkvStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 192), j4);
                }
            }
            // Restarting here keeps the same interval from being counted again by the next call.
            this.segmentStartTime = az.xkbeslLNWqxhy();
        }
    }

    public void flush() {
        accumulate();
    }

    public boolean isToday() {
        // Returns true only when the stored string equals the date produced by getCurrentDate.
        return MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 60), "").equals(getCurrentDate());
    }

    public void startSegment() {
        this.segmentStartTime = az.xkbeslLNWqxhy();
    }
}

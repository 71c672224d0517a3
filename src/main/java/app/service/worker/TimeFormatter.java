/*
 * Splits a second count into hours, minutes and seconds and joins the three numbers with decoded
 * separators.
 */
package app.service.worker;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class TimeFormatter {

    public static String formatDuration(int seconds) {
        int hours = 0;
        int minutes = 0;
        int remainingSeconds = 0;
        // For example, 3725 gives 1, 2, 5 and 3630 gives 1, 0, 30; an exact hour such as 7200
        // gives 2, 0, 0.
        if (seconds >= 3600) {
            hours = seconds / 3600;
            int remainder = seconds % 3600;
            if (remainder != 0) {
                if (remainder >= 60) {
                    minutes = remainder / 60;
                    remainingSeconds = remainder % 60;
                    if (remainingSeconds == 0) {
                        remainingSeconds = 0;
                    }
                } else {
                    // 小于1分钟，保持0分钟，但可能有秒
                    remainingSeconds = remainder;
                }
            }
        } else {
            // Below an hour, 125 gives 0, 2, 5; negative input keeps Java's truncating sign, so
            // -65 gives 0, -1, -5.
            minutes = seconds / 60;
            remainingSeconds = seconds % 60;
            if (remainingSeconds == 0) {
                remainingSeconds = 0;
            }
        }
        return hours + Base64DecryptUtils.decrypt(new byte[]{}, 235) + minutes + Base64DecryptUtils.decrypt(new byte[]{}, 33) + remainingSeconds + Base64DecryptUtils.decrypt(new byte[]{}, 208);
    }
}

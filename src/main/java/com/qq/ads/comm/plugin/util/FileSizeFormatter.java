/*
 * Formats a byte count as text in kilobytes or megabytes, dividing by 1024 or 1048576 and
 * formatting in the English locale so the decimal separator does not vary by device.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Locale;

public class FileSizeFormatter {
    public static String formatKb(long j) {
        return String.format(Locale.ENGLISH, HexDecryptUtils.decrypt(new byte[]{}, 4), new Object[]{Float.valueOf(((float) j) / 1024.0f)});
    }

    public static String formatMb(long j) {
        return String.format(Locale.ENGLISH, HexDecryptUtils.decrypt(new byte[]{}, 142), new Object[]{Float.valueOf(((float) j) / 1048576.0f)});
    }

    public static String formatSize(long j) {
        // Exactly 1048576 bytes stays in kilobytes as 1024.0 before formatting; 2097152 bytes goes
        // to formatMb as 2.0.
        return j > 1048576 ? formatMb(j) : formatKb(j);
    }
}

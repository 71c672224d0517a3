package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.manager.PluginManager;
import com.qq.e.comm.plugin.stat.StatReporter;

/**
 * Joins two strings with a separator only when both are non-empty and their combined length stays
 * within a limit read from settings, 2000 by default. Over the limit it logs, reports a stat event
 * and returns the first string unchanged. The two append methods differ only in setting key,
 * separator, log text and event code. checkValid delegates to a pattern match.
 */
public class StringJoinGuard {
    public static String appendWithinLimit(String str, String str2) {
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2)) {
            int limit = PluginManager.getInstance().getSettings().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 127), 2000);
            // The separator is not counted, so the joined result can exceed the limit by its
            // length. For example, strings of 1500 and 500 characters pass with a limit of 2000.
            if (str.length() + str2.length() <= limit) {
                return StringUtils.join(str, Base64DecryptUtils.decrypt(new byte[]{}, 92), str2);
            }
            GDTLogger2.log(HexDecryptUtils.decrypt(new byte[]{}, 175), Base64DecryptUtils.decrypt(new byte[]{}, 84), new Object[]{str, str2});
            StatReporter.report(100022, null);
        }
        // Also returned as is when either input is null or empty, so a null str yields null.
        return str;
    }

    public static boolean checkValid(String str) {
        return StringUtils.matchesPattern(str, HexDecryptUtils.decrypt(new byte[]{}, 98), Base64DecryptUtils.decrypt(new byte[]{}, 66));
    }

    public static String appendWithinLimitAlt(String str, String str2) {
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2)) {
            int limit = PluginManager.getInstance().getSettings().getInt(HexDecryptUtils.decrypt(new byte[]{}, 134), 2000);
            if (str.length() + str2.length() <= limit) {
                return StringUtils.join(str, Base64DecryptUtils.decrypt(new byte[]{}, 217), str2);
            }
            GDTLogger2.log(HexDecryptUtils.decrypt(new byte[]{}, 182), Base64DecryptUtils.decrypt(new byte[]{}, 248), new Object[]{str, str2});
            StatReporter.report(100162, null);
        }
        // Same rule as appendWithinLimit: an over-limit or empty input leaves str unchanged.
        return str;
    }
}

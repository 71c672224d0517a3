/*
 * Three independent checks: a status code equal to 100, a text length limit, and a fixed prefix.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.loader.status.AdStatusInfo;

public class ValueChecker {
    public ValueChecker() {
    }

    public static boolean isOkStatus(AdStatusInfo adStatusInfo) {
        return adStatusInfo.getCode() == 100;
    }

    public static boolean isValidLength(String text) {
        // Null and empty text are rejected, and text of up to 12 characters passes.
        return !TextUtils.isEmpty(text) && text.length() <= 12;
    }

    public static boolean hasPrefix(String text) {
        String prefix = HexDecryptUtils.decrypt(new byte[]{}, 8);
        // text must be non-null; a null text throws a NullPointerException.
        return text.startsWith(prefix);
    }
}

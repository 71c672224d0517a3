/*
 * Sends bidding reports over HTTP GET. A numeric code is turned into a string by encodeCode and
 * then either substituted into placeholder tokens of URLs taken from an AdItem, or added as a
 * parameter to a fixed failure URL. reportCallback and reportLoadResult each first emit a
 * ReportManager event. When the isEnabled setting is 1, they then skip repeats using reportedKeys,
 * which is keyed by slot string plus bidding instance hash. The cache map is a separate store of
 * encoded codes, filled by cacheEncodedCode and drained by removeCached.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.plugin.model.AdItem;
import com.qq.e.comm.plugin.report.ReportCallback;
import com.qq.e.comm.plugin.report.ReportManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BiddingReporter {
    public static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 203);
    /**
     * Maps a caller-supplied key to its encoded code; only cacheEncodedCode writes it and only
     * removeCached takes entries out.
     */
    public static final Map<String, String> cache = new HashMap<>();
    /**
     * Holds buildKey keys for slots already reported; it is consulted only when isEnabled returns
     * true, but it grows on every report that is not skipped.
     */
    public static final Set<String> reportedKeys = new HashSet<>();

    /**
     * Empty keys are ignored; if encoding throws, the failure is logged and nothing is stored,
     * leaving any earlier entry for the key in place.
     */
    public static void cacheEncodedCode(String str, int i) {
        if (!TextUtils.isEmpty(str)) {
            try {
                String encodeCode = encodeCode(i);
                Log2.d(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 248), new Object[]{encodeCode});
                cache.put(str, encodeCode);
            } catch (CipherUtil.CryptoException e) {
                Log2.d(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 43) + e.getMessage(), e);
            }
        }
    }

    public static String removeCached(String str) {
        return cache.remove(str);
    }

    /**
     * The 1408004 event is sent on every call, even when the code report is then skipped as a
     * repeat; iBidding must be non-null because buildKey calls its hashCode.
     */
    public static void reportCallback(int i, AdItem adItem, String str, ReportCallback reportCallback, IBidding iBidding) {
        ReportManager.report(1408004, reportCallback);
        if (isEnabled() && isReported(str, iBidding)) {
            Log2.d(TAG, HexDecryptUtils.decrypt(new byte[]{}, 117));
        } else {
            if (adItem != null) {
                reportCode(adItem.getCodeReportUrl(), i);
            }
            // The key is recorded even when adItem is null and nothing was sent, so a later call
            // for the same slot and instance is skipped once the setting is on.
            reportedKeys.add(buildKey(str, iBidding));
        }
    }

    public static void reportLoadResult(int i, int i2, String str, String str2, AdItem adItem, ReportCallback reportCallback, IBidding iBidding) {
        // The status i2 is attached to the 1408005 event before any repeat check.
        ReportManager.report(1408005, reportCallback, Integer.valueOf(i2));
        if (isEnabled() && isReported(str2, iBidding)) {
            Log2.d(TAG, HexDecryptUtils.decrypt(new byte[]{}, 8));
        } else {
            Log2.d(TAG, HexDecryptUtils.decrypt(new byte[]{}, 116), new Object[]{Integer.valueOf(i), Integer.valueOf(i2), str, str2});
            // Without an ad item, statuses 2, 3, 4 and 10001 fall back to a failure report.
            if (i2 == 1) {
                if (adItem != null) {
                    reportWithReplacement(adItem.getResultReportUrl(), str, i);
                }
            } else if (i2 == 2) {
                if (adItem == null) {
                    reportFailure(str2, 5051);
                }
            } else if (i2 == 10001 || i2 == 3 || i2 == 4) {
                if (adItem == null) {
                    reportFailure(str2, 5052);
                }
            }
            // Recorded for every status, including those that sent nothing.
            reportedKeys.add(buildKey(str2, iBidding));
        }
    }

    public static boolean isEnabled() {
        // Only the value 1 turns on repeat skipping in the two report methods.
        return SdkContextHolder.settingInt(Base64DecryptUtils.decrypt(new byte[]{}, 123)) == 1;
    }

    public static String encodeCode(int i) throws CipherUtil.CryptoException {
        // The decimal text of i, e.g. "5051" for 5051, goes through encodeBase64, so its
        // CryptoException reaches the caller.
        return ReportPayloadBuilder.encodeBase64(String.valueOf(i));
    }

    // One key per slot and bidding instance, so each result is reported once.
    public static String buildKey(String str, IBidding iBidding) {
        // Concatenation with no separator, e.g. slot "ab" and hash 123 give "ab123".
        return str + iBidding.hashCode();
    }

    public static boolean isReported(String str, IBidding iBidding) {
        return reportedKeys.contains(buildKey(str, iBidding));
    }

    /**
     * Fills three placeholder tokens in URL str: one with the encoded code i, one with str2 and
     * one with a fixed string; an empty URL or an encoding failure sends nothing.
     */
    public static void reportWithReplacement(String str, String str2, int i) {
        if (!TextUtils.isEmpty(str)) {
            try {
                String encodeCode = encodeCode(i);
                Log2.d(TAG, HexDecryptUtils.decrypt(new byte[]{}, 15), new Object[]{Integer.valueOf(i), encodeCode, str2});
                HttpRequestUtil.sendGet(str.replace(Base64DecryptUtils.decrypt(new byte[]{}, 69), encodeCode).replace(Base64DecryptUtils.decrypt(new byte[]{}, 12), str2).replace(HexDecryptUtils.decrypt(new byte[]{}, 166), Base64DecryptUtils.decrypt(new byte[]{}, 212)), true);
            } catch (CipherUtil.CryptoException e) {
                Log2.d(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 215) + e.getMessage(), e);
            }
        }
    }

    /**
     * Same pattern as reportWithReplacement, but only one token is replaced, with the encoded code
     * i.
     */
    public static void reportCode(String str, int i) {
        if (!TextUtils.isEmpty(str)) {
            try {
                String encodeCode = encodeCode(i);
                Log2.d(TAG, HexDecryptUtils.decrypt(new byte[]{}, 114), new Object[]{Integer.valueOf(i), encodeCode});
                HttpRequestUtil.sendGet(str.replace(HexDecryptUtils.decrypt(new byte[]{}, 68), encodeCode), true);
            } catch (CipherUtil.CryptoException e) {
                Log2.d(TAG, HexDecryptUtils.decrypt(new byte[]{}, 114) + e.getMessage(), e);
            }
        }
    }

    /**
     * Unlike the two URL methods, this one sends without checking its inputs: slot str and code i
     * are added as two parameters to a fixed base URL.
     */
    public static void reportFailure(String str, int i) {
        String str2 = UrlUtil.addParam(HexDecryptUtils.decrypt(new byte[]{}, 48), Base64DecryptUtils.decrypt(new byte[]{}, 14), str);
        String url = UrlUtil.addParam(str2, Base64DecryptUtils.decrypt(new byte[]{}, 132), String.valueOf(i));
        Log2.d(TAG, HexDecryptUtils.decrypt(new byte[]{}, 124), new Object[]{url});
        HttpRequestUtil.sendGet(url, true);
    }
}

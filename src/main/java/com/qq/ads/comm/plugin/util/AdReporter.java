/*
 * Maps ad lifecycle events (load, show, exposure, click, close, skip, reward, video) to fixed
 * numeric event ids and hands them to ReportManager or EventReporter. Each method picks an id and
 * forwards the ReportCallback with an optional code or ReportParams; when an AdItem is given,
 * ReportCallback.fromAd builds the callback. buildErrorInfo turns an exception and a detail string
 * into params for failure reports. The class keeps no state.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.ad.AdItem;
import com.qq.e.comm.plugin.format.AdFormat;
import com.qq.e.comm.plugin.report.ReportCallback;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.report.ReportParams;

public class AdReporter {

    /**
     * Each entry is added only when its source is non-null, so two null arguments give an empty
     * params object; a message-less exception still adds its key with a null value.
     */
    public static ReportParams buildErrorInfo(Exception ex, String detail) {
        ReportParams params = new ReportParams();
        if (ex != null) {
            String errorMsg = ex.getMessage();
            String msgKey = HexDecryptUtils.decrypt(new byte[]{}, 134);
            params.put(msgKey, errorMsg);
        }
        if (detail != null) {
            String detailKey = Base64DecryptUtils.decrypt(new byte[]{}, 49);
            params.put(detailKey, detail);
        }
        return params;
    }

    public static void reportInterstitialError(AdFormat format, boolean success,
                                                ReportCallback callback, int errorCode, Exception ex) {
        int eventId;
        ReportParams params;
        // Only the two interstitial formats are reported; any other format returns without a call.
        // For example, UNIFIED_INTERSTITIAL with success false reports 1031008.
        if (format == AdFormat.UNIFIED_INTERSTITIAL_FULLSCREEN) {
            eventId = success ? 1030009 : 1030007;
        } else {
            if (format != AdFormat.UNIFIED_INTERSTITIAL) return;
            eventId = success ? 1031007 : 1031008;
        }
        // Successful results carry no params; failures attach only the exception message, since no
        // detail is passed.
        params = success ? null : buildErrorInfo(ex, null);
        ReportManager.reportResultWithParams(eventId, callback, Integer.valueOf(errorCode), params);
    }

    public static void reportInterstitialShown(AdItem ad) {
        ReportManager.reportEvent(1130103, ReportCallback.fromAd(ad));
    }

    /**
     * Packs the SDK version, load duration and request id under three keys and reports event
     * 1130105; the return value of each put is kept as the params object.
     */
    public static void reportInterstitialLoaded(AdItem ad, int sdkVersion, long loadDuration, long requestId) {
        ReportCallback callback = ReportCallback.fromAd(ad);
        ReportParams params = new ReportParams();
        String sdkKey = Base64DecryptUtils.decrypt(new byte[]{}, 7);
        params = params.put(sdkKey, Integer.valueOf(sdkVersion));
        String durKey = Base64DecryptUtils.decrypt(new byte[]{}, 237);
        params = params.put(durKey, Long.valueOf(loadDuration));
        String idKey = HexDecryptUtils.decrypt(new byte[]{}, 86);
        params = params.put(idKey, Long.valueOf(requestId));
        ReportManager.reportEventWithValues(1130105, callback, null, null, params);
    }

    /**
     * Exposure and click share event 1401007 and differ only in their result code, 1001 here and
     * 1002 in reportAdClicked.
     */
    public static void reportInterstitialExposed(ReportCallback callback) {
        ReportManager.reportResult(1401007, callback, 1001);
    }

    public static void reportInterstitialFailed(ReportCallback callback, ReportParams params2) {
        // The caller's params are sent with the fixed code 3 under event 9411005.
        ReportManager.reportEventWithParams(9411005, callback, 3, params2);
    }

    /**
     * The success flag picks one of two event ids: 1030023 when true, 1030022 when false.
     */
    public static void reportAdState(boolean success, ReportCallback callback) {
        ReportManager.reportEvent(success ? 1030023 : 1030022, callback);
    }

    /**
     * Same choice as reportAdState but with a different id pair and params attached; both value
     * slots are null.
     */
    public static void reportAdStateComplex(boolean success, ReportCallback callback, ReportParams params) {
        ReportManager.reportEventWithValues(success ? 1030020 : 1030017, callback, null, null, params);
    }

    /**
     * Passes the duration unchanged; how it is recorded is up to EventReporter.
     */
    public static void reportExposureTime(ReportCallback callback, long duration) {
        EventReporter.reportExposureTime(callback, duration);
    }

    /**
     * The bounds go straight to EventReporter, which applies any filtering.
     */
    public static void reportExposureTimeFiltered(ReportCallback callback, long minMs, long maxMs) {
        EventReporter.reportExposureTimeFiltered(callback, minMs, maxMs);
    }

    /**
     * Mirrors reportInterstitialLoaded, with the error code in place of the SDK version, under
     * event 1130104.
     */
    public static void reportInterstitialLoadFailed(AdItem ad, int errorCode, long loadDuration, long requestId) {
        ReportCallback callback = ReportCallback.fromAd(ad);
        ReportParams params = new ReportParams();
        String codeKey = HexDecryptUtils.decrypt(new byte[]{}, 139);
        params = params.put(codeKey, Integer.valueOf(errorCode));
        String durKey = Base64DecryptUtils.decrypt(new byte[]{}, 123);
        params = params.put(durKey, Long.valueOf(loadDuration));
        String idKey = HexDecryptUtils.decrypt(new byte[]{}, 204);
        params = params.put(idKey, Long.valueOf(requestId));
        ReportManager.reportEventWithValues(1130104, callback, null, null, params);
    }

    public static void reportAdClicked(ReportCallback callback) {
        ReportManager.reportResult(1401007, callback, 1002);
    }

    /**
     * The methods named as results send a caller-chosen code under their own 9411xxx id; the event
     * methods next to them use fixed ids without codes.
     */
    public static void reportAdShowResult(ReportCallback callback, int code) {
        ReportManager.reportEventWithCode(9411007, callback, code);
    }

    public static void reportAdClickResult(ReportCallback callback, int code) {
        ReportManager.reportEventWithCode(9411006, callback, code);
    }

    public static void reportExposureTimeV2(ReportCallback callback, long duration) {
        EventReporter.reportExposureTimeV2(callback, duration);
    }

    public static void reportAdClosed(ReportCallback callback) {
        ReportManager.reportEvent(1401005, callback);
    }

    public static void reportAdCloseResult(ReportCallback callback, int code) {
        ReportManager.reportEventWithCode(9411004, callback, code);
    }

    public static void reportCloseTime(ReportCallback callback, long duration) {
        EventReporter.reportCloseTime(callback, duration);
    }

    public static void reportAdSkipped(ReportCallback callback) {
        // Skips always carry the fixed code 3, unlike reportAdSkipResult, which takes its code
        // from the caller.
        ReportManager.reportEventWithCode(9411009, callback, 3);
    }

    public static void reportAdSkipResult(ReportCallback callback, int code) {
        ReportManager.reportEventWithCode(9411008, callback, code);
    }

    public static void reportSkipTime(ReportCallback callback, long duration) {
        EventReporter.reportSkipTime(callback, duration);
    }

    public static void reportAdReward(ReportCallback callback) {
        ReportManager.reportEvent(1401000, callback);
    }

    public static void reportAdRewardResult(ReportCallback callback, int code) {
        ReportManager.reportEventWithCode(9411002, callback, code);
    }

    public static void reportVideoStart(ReportCallback callback) {
        ReportManager.reportEvent(1401002, callback);
    }

    public static void reportVideoResult(ReportCallback callback, int code) {
        ReportManager.reportEventWithCode(9411000, callback, code);
    }

    public static void reportVideoCompleted(ReportCallback callback) {
        // Video completion uses an id from the 1030xxx range, while video start uses 1401002.
        ReportManager.reportEvent(1030013, callback);
    }

    public static void reportVideoCodeResult(ReportCallback callback, int code) {
        ReportManager.reportEventWithCode(9411001, callback, code);
    }

    public static void reportAdLoadResult(ReportCallback callback, int code) {
        ReportManager.reportEventWithCode(9411003, callback, code);
    }

    public static void reportAdShown(ReportCallback callback, int code) {
        // The code goes into the second value slot of reportEventWithValues instead of into
        // params.
        ReportManager.reportEventWithValues(1401001, callback, null, Integer.valueOf(code), null);
    }
}

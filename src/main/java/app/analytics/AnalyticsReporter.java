/*
 * Builds parameter maps for analytics events and reports them through MobclickAgent. initSdk sets
 * up the UM SDK once and records startTime. The track methods call buildEventParams, which adds
 * elapsed-time and duration fields to the fixed fields from buildCommonParams, and then hand the
 * map to sendEvent. sendEvent merges it again through toObjectParams before reporting. Events are
 * dropped with no error when SdkBridge yields no context.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import app.util.Logger2;
import app.util.SystemUtils;
import app.core.Analytics2;
import app.core.SdkBridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AnalyticsReporter {

    public static final String logTag = HexDecryptUtils.decrypt(new byte[]{}, 0xBB);
    /**
     * Set by the first initSdk call so that later calls do nothing; nothing shown resets it.
     */
    private static boolean initialized;
    /**
     * Replaced in trackEvent when the event name matches a fixed key.
     */
    private static String sessionId = "";
    /**
     * Millisecond timestamp from the first initSdk call; it stays 0 until then.
     */
    private static long startTime;

    /**
     * Returns a new map holding fixed entries from az getters, two of which are added only when
     * non-empty. Caller entries are copied last, so a caller key equal to a fixed key overwrites
     * it. A null extraParams yields only the fixed entries.
     */
    public static HashMap<String, Object> buildCommonParams(Map<String, String> extraParams) {
        HashMap<String, Object> paramsmap = new HashMap<String, Object>();
        paramsmap.put(Base64DecryptUtils.decrypt(new byte[]{}, 0x56), az.sCTDHlvU());
        if (!TextUtils.isEmpty(az.WEKZS())) {
            paramsmap.put(HexDecryptUtils.decrypt(new byte[]{}, 0xC), az.WEKZS());
        }
        if (!TextUtils.isEmpty(az.bZmjJJIIgkcIN())) {
            paramsmap.put(HexDecryptUtils.decrypt(new byte[]{}, 0x8F), az.bZmjJJIIgkcIN());
        }
        paramsmap.put(Base64DecryptUtils.decrypt(new byte[]{}, 0x2), az.GpLzsXOcqY());
        if (extraParams != null) {
            Iterator keyIterator = extraParams.keySet().iterator();

            while(keyIterator.hasNext()) {
                String key = (String)keyIterator.next();
                paramsmap.put(key, extraParams.get(key));
            }
        }
        return paramsmap;
    }

    private static HashMap<String, Object> buildEventParams(String eventName, int duration) {
        HashMap<String, Object> params = buildCommonParams((Map)null);
        // Milliseconds since initSdk, truncated to int and clamped at 0, so a clock moved
        // backwards never gives a negative value.
        int currentTime = (int)(System.currentTimeMillis() - startTime);
        if (currentTime < 0) {
            currentTime = 0;
        }

        params.put(HexDecryptUtils.decrypt(new byte[]{}, 0x56), currentTime);
        // A duration of 0 means none was given, so it is derived in seconds from Analytics2's
        // start time; for example, 45000 ms elapsed gives 45.
        if (duration == 0) {
            duration = (int)(System.currentTimeMillis() - Analytics2.getStartTime()) / 1000;
        }

        // Durations above 40 seconds are capped at 40
        if (duration > 40) {
            // For a duration of 55, the map gets 40 as a number and "40" as text, plus one extra
            // entry that the else branch never adds. Exactly 40 takes the else branch.
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 0xAA), 40);
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 0xDC), 40 + "");
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 0x5), HexDecryptUtils.decrypt(new byte[]{}, 104));
        } else {
            // Values up to 40, including negatives, are stored unchanged as both int and string.
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 0x9A), duration);
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 0x87), duration + "");
        }

        return params;
    }

    /**
     * Adds the same fixed az values as buildCommonParams, under separately produced keys, but
     * takes Object values. sendEvent runs every non-null map through it, so on a key clash the
     * caller's entry replaces the fixed one.
     */
    public static HashMap<String, Object> toObjectParams(Map<String, Object> extraParams) {
        HashMap<String, Object> paramsmap = new HashMap<String, Object>();
        paramsmap.put(HexDecryptUtils.decrypt(new byte[]{}, 0x39), az.sCTDHlvU());
        if (!TextUtils.isEmpty(az.WEKZS())) {
            paramsmap.put(HexDecryptUtils.decrypt(new byte[]{}, 0x19), az.WEKZS());
        }

        if (!TextUtils.isEmpty(az.bZmjJJIIgkcIN())) {
            paramsmap.put(HexDecryptUtils.decrypt(new byte[]{}, 0x5D), az.bZmjJJIIgkcIN());
        }

        paramsmap.put(HexDecryptUtils.decrypt(new byte[]{}, 0xF7), az.GpLzsXOcqY());
        if (extraParams != null) {
            Iterator keyIterator = extraParams.keySet().iterator();

            while(keyIterator.hasNext()) {
                String key = (String)keyIterator.next();
                paramsmap.put(key, extraParams.get(key));
            }
        }

        return paramsmap;
    }

    /**
     * Only the first call has an effect, and it must run before tracking so that startTime is set.
     * Channel and sub-channel come from manifest metadata through SystemUtils, and the version
     * comes from az.HySYDIJCZeeqMfuqI(). The agent is then set to manual page collection.
     */
    public static void initSdk(Context context) {
        if (!initialized) {
            initialized = true;
            startTime = System.currentTimeMillis();
            UMGameAgent.init(context);
            String channelId = SystemUtils.getMetaData(context, Base64DecryptUtils.decrypt(new byte[]{}, 0x44));
            String subChannelId = SystemUtils.getMetaData(context, Base64DecryptUtils.decrypt(new byte[]{}, 0xC4));
            String currentVersion = az.HySYDIJCZeeqMfuqI();
            Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 0x7),
                    Base64DecryptUtils.decrypt(new byte[]{}, 0xB1) + currentVersion);
            UMConfigure.init(context, channelId, currentVersion, 1, subChannelId);
            UMConfigure.setLogEnabled(true);
            UMConfigure.setProcessEvent(true);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        }
    }

    /**
     * Logs the event, then reports it with the merged map when params is non-null, or as a bare
     * event otherwise. Nothing is sent if SdkBridge returns no context.
     */
    public static void sendEvent(String eventName, Map<String, Object> params) {
        Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 0x8B),
                HexDecryptUtils.decrypt(new byte[]{}, 73) + eventName
                + Base64DecryptUtils.decrypt(new byte[]{}, 0xD9) + params);
        Context context = SdkBridge.getSdk().getSafeContext();
        if (context != null) {
            if (params != null) {
                MobclickAgent.onEventObject(context, eventName, toObjectParams(params));
            } else {
                MobclickAgent.onEvent(context, eventName);
            }
        }

    }

    /**
     * When eventName equals a fixed key, sessionId is first refreshed from az.jtkgHB(). Passing 0
     * always makes the duration derived.
     */
    public static void trackEvent(String eventName) {
        if (Base64DecryptUtils.decrypt(new byte[]{}, 0xF1).equals(eventName)) {
            sessionId = az.jtkgHB();
        }

        sendEvent(eventName, buildEventParams(eventName, 0));
    }

    /**
     * A caller-given duration over 40 is still capped by buildEventParams, and a duration of 0 is
     * derived instead.
     */
    public static void trackEventWithDuration(String eventName, int durationSeconds) {
        android.util.Log.i(HexDecryptUtils.decrypt(new byte[]{}, 0x50),
                HexDecryptUtils.decrypt(new byte[]{}, 0xD7) + eventName);
        sendEvent(eventName, buildEventParams(eventName, durationSeconds));
    }

    /**
     * Caller params are added after the built fields, so they replace any elapsed-time or duration
     * entries with the same key.
     */
    public static void trackEventWithParams(String eventName, Map<String, Object> params) {
        HashMap<String, Object> allParams = buildEventParams(eventName, 0);
        if (params != null) {
            allParams.putAll(params);
        }

        sendEvent(eventName, allParams);
    }

}

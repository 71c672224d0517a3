/*
 * Static helpers that send named events through the AnalyticsBridge singleton, using the SDK's
 * Application as context. One event name gets four configuration values attached as parameters.
 * The other paths send maps supplied by the caller, and one of them converts the values to strings
 * first. Each reporting method catches any Throwable and only prints its stack trace, so a
 * reporting failure never reaches the caller.
 */
package com.app.events;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.config.ConfigReader;
import com.tracker.bridge.AnalyticsBridge;

import app.core.SdkBridge;

import java.util.HashMap;
import java.util.Map;

public final class EventReporter {

    private static boolean debugFlag = false;

    private EventReporter() {}

    public static void reportEvent(String eventName) {
        // handled is set only for the one event name that gets config parameters, and any other
        // name falls through to the parameterless event call.
        boolean handled = false;
        try {
            if (TextUtils.equals(eventName, HexDecryptUtils.decrypt(new byte[]{}, 47))) {
                handled = true;
                HashMap<String, String> params = new HashMap<>();
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 37), ConfigReader.getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 82)));
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 56), ConfigReader.getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 116)));
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 81), ConfigReader.getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 211)));
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 94), ConfigReader.getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 11)));
                AnalyticsBridge.getInstance().event(SdkBridge.getSdk().getApplication(), eventName, params);
            }
            if (!handled) {
                AnalyticsBridge.getInstance().event(SdkBridge.getSdk().getApplication(), eventName);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void checkDebugFlag() {
        boolean flag = debugFlag;
    }

    public static void reportEventWithParams(String s, Map<String, Object> map) {
        try {
            HashMap params = new HashMap<>();
            // A null map still sends the event, with an empty parameter map.
            if (map != null) {
                for (String key : map.keySet()) {
                    // String concatenation turns each value into text, so {"level": 3} is sent as
                    // {"level": "3"}, and a null value becomes the string "null".
                    params.put(key, ("" + map.get(key)));
                }
            }
            AnalyticsBridge.getInstance().event(SdkBridge.getSdk().getApplication(), s, params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void reportEventMap(String s, HashMap<String, String> stringHashMap) {
        try {
            AnalyticsBridge.getInstance().event(SdkBridge.getSdk().getApplication(), s, stringHashMap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

package com.applovin.impl.sdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the JSON helper of the ad SDK com.applovin: only the member the Unity plugin calls.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    public static void putString(JSONObject json, String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

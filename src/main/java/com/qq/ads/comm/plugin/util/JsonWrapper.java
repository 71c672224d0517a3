/*
 * Wraps a JSONObject with null-tolerant construction and fluent put methods that return this for
 * chaining. Each constructor leaves json non-null, and puts with an empty key are skipped.
 * JSONException from parsing or putting prints a stack trace and is otherwise ignored, so callers
 * never see it.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonWrapper {
    public JSONObject json;

    public JsonWrapper() {
        json = new JSONObject();
    }

    /**
     * Null, blank text or one specific lowercased value gives an empty object. Malformed JSON also
     * falls back to an empty object after the stack trace is printed.
     */
    public JsonWrapper(String jsonStr) {
        try {
            if (jsonStr == null || jsonStr.trim().isEmpty() || jsonStr.toLowerCase().equals(Base64DecryptUtils.decrypt(new byte[] {}, 166))) {
                json = new JSONObject();
            } else {
                json = new JSONObject(jsonStr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            json = new JSONObject();
        }
    }

    public JsonWrapper(JSONObject jsonObject) {
        json = jsonObject != null ? jsonObject : new JSONObject();
    }

    public JsonWrapper putInt(String key, int value) {
        try {
            if (!TextUtils.isEmpty(key)) {
                json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonWrapper putLong(String key, long value) {
        try {
            if (!TextUtils.isEmpty(key)) {
                json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonWrapper putDouble(String key, double value) {
        try {
            // JSONObject rejects NaN and infinite doubles with JSONException; the value is then
            // left out and the object stays unchanged.
            if (!TextUtils.isEmpty(key)) {
                json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonWrapper putString(String key, String value) {
        try {
            // Unlike the numeric puts, an empty or null value is also skipped, so an existing key
            // keeps its old value.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonWrapper putObject(String key, Object obj) {
        try {
            // A null object is skipped instead of passed to JSONObject.put, so the key is not
            // removed.
            if (!TextUtils.isEmpty(key) && obj != null) {
                json.put(key, obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Returns the wrapped object itself, so changes made through it show up in this wrapper and
     * its toString.
     */
    public JSONObject getJson() {
        return json;
    }

    @Override
    public String toString() {
        // Produces compact JSON text from the wrapped object, or "{}" when it is empty.
        return json.toString();
    }
}

/*
 * Reads configuration strings by key from a native-backed store, but only once the SDK bridge
 * reports ready; before that, and for null results, callers get an empty string. getConfigValue
 * builds on readRawValue: it fetches one entry under a fixed key, parses it as a JSON object and
 * returns the named field as text. Each raw read and each field lookup is traced through Logger2.
 * One static callback can be registered and fired on demand to report a config change.
 */
package com.config;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jni.NativeInit;

import app.util.Logger2;
import app.core.SdkBridge;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigReader {

    private ConfigReader() {
    }

    // The native side's read; the stand-in NativeConfig holds the values
    public static String KzjPiR(String key) {
        return NativeConfig.get(key);
    }

    public static void initNativeLibrary() {
        NativeInit.init();
    }

    /**
     * 原始读取 key
     */
    public static String readRawValue(String key) {
        String logMessage = Base64DecryptUtils.decrypt(new byte[]{}, 229) + key;
        Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 65), logMessage);
        // Until the SDK is ready the native store is not queried at all, so callers cannot tell
        // "not ready" from "missing key".
        if (SdkBridge.getSdk().isReady()) {
            String value = KzjPiR(key);
            String valueLog = Base64DecryptUtils.decrypt(new byte[]{}, 10) + key + HexDecryptUtils.decrypt(new byte[]{}, 83) + value;
            Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 124), valueLog);
            // Null from the native read becomes "", so this method never returns null.
            if (value == null) {
                return "";
            }
            return value;
        }
        return "";
    }

    /**
     * 从默认配置 JSON 中读取指定 key 的值
     */
    public static String getConfigValue(String key) {
        // The default configuration is one JSON document stored under a fixed key; an empty result
        // skips parsing.
        String content = readRawValue(Base64DecryptUtils.decrypt(new byte[]{}, 231));
        String result = "";
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject json = new JSONObject(content);
                if (json.has(key)) {
                    // String.valueOf turns numbers, booleans and nested objects into text, so a
                    // stored 3 comes back as "3"; a missing key leaves "".
                    result = String.valueOf(json.get(key));
                }
            } catch (JSONException e) {
                // Malformed JSON is only printed, and the method returns "".
                e.printStackTrace();
            }
        }
        String logMessage = HexDecryptUtils.decrypt(new byte[]{}, 191) + key + Base64DecryptUtils.decrypt(new byte[]{}, 33) + result;
        Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 196), logMessage);
        return result;
    }

    /**
     * 使用默认 key 原始读取
     */
    public static String readDefaultRawValue() {
        return readRawValue(Base64DecryptUtils.decrypt(new byte[]{}, 164));
    }

    /**
     * Only one listener is held: each setCallback replaces it, and null turns notifications off.
     */
    private static Callback callback;

    public static void setCallback(Callback callback) {
        ConfigReader.callback = callback;
    }

    public static void notifyCallback() {
        if (callback != null) {
            // Runs synchronously on the thread that called notifyCallback.
            callback.onConfigChanged();
        }
    }

    public interface Callback {
        void onConfigChanged();
    }
}

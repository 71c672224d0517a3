/*
 * Static wrappers over one SharedPreferences file of the SDK, looked up through the SDK context on
 * every call. Readers return the given default when a key is absent; each writer opens a fresh
 * editor, sets one key and applies it.
 */
package com.qq.ads.comm.plugin.util;

import android.content.SharedPreferences;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;

public class SharedPrefs {
    public static int getInt2(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    public static long getLong2(String key, long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }

    public static SharedPreferences.Editor edit2() {
        return getPrefs().edit();
    }

    public static String getString2(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public static boolean getBoolean2(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    public static SharedPreferences getPrefs() {
        // Mode 0 is Context.MODE_PRIVATE, so only this app's uid can read the file.
        return SdkContext.getInstance().getContext().getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 0x4f), 0);
    }

    public static void putInt2(String key, int value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after this already sees the new value.
        edit2().putInt(key, value).apply();
    }

    public static void putLong2(String key, long value) {
        edit2().putLong(key, value).apply();
    }

    public static void putString2(String key, String value) {
        edit2().putString(key, value).apply();
    }

    public static void putBoolean2(String key, boolean value) {
        edit2().putBoolean(key, value).apply();
    }
}

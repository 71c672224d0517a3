/*
 * Wraps one named SharedPreferences file, opened in private mode (0) through SdkGlobals'
 * application context, with typed getters and setters. Each write opens its own editor and calls
 * apply, so the change is visible in memory at once and is written to disk asynchronously. Reads
 * return the caller's default when the key is absent.
 */
package app.ad.util;

import android.content.SharedPreferences;

public class PrefsStore {
    public SharedPreferences sharedPrefs;

    public PrefsStore(String prefName) {
        // getAppContext throws IllegalStateException if SdkGlobals.init has not run yet.
        sharedPrefs = SdkGlobals.getAppContext().getSharedPreferences(prefName, 0);
    }

    /**
     * The platform getters throw ClassCastException when a key was stored with a different type.
     */
    public int getIntValue(String key, int defaultValue) {
        return sharedPrefs.getInt(key, defaultValue);
    }

    public long getLongValue(String key, long defaultValue) {
        return sharedPrefs.getLong(key, defaultValue);
    }

    public void putIntValue(String key, int value) {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void putLongValue(String key, long value) {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public String getStringValue(String key, String defaultValue) {
        return sharedPrefs.getString(key, defaultValue);
    }

    public void putStringValue(String key, String value) {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Removes every key in this preferences file, not only the keys this class wrote.
     */
    public void clearValues() {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.clear();
        editor.apply();
    }
}

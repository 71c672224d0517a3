/*
 * Wraps one app-wide SharedPreferences file behind static getters and setters. init opens the file
 * once. Most scalar accessors build their key by joining a primary key and a sub key through
 * joinKey, while the set and map methods use the key as given. putMap stores a map as one JSON
 * string, and getNestedMap reads such a string back as a two-level map of strings. init has to run
 * before any other method, because every accessor dereferences the static prefs field.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AppContextHolder {

    /**
     * Null until init runs, so calling any accessor before init throws a NullPointerException.
     */
    public static SharedPreferences prefs;

    public AppContextHolder() {
    }

    /**
     * Plain concatenation with no separator, so "user" and "Id" give "userId", and ("ab", "c") and
     * ("a", "bc") both give the same key "abc".
     */
    public static String joinKey(String primaryKey, String childKey) {
        return primaryKey + childKey;
    }

    public static void putLong3(String key, final String subKey, long value) {
        // commit writes synchronously and blocks the caller until the file is saved, unlike the
        // set and map writers, which use apply.
        prefs.edit().putLong(joinKey(key, subKey), value).commit();
    }

    public static void putString3(String key, final String subKey, String value) {
        prefs.edit().putString(joinKey(key, subKey), value).commit();
    }

    public static void putBoolean3(String key, final String subKey, boolean value) {
        prefs.edit().putBoolean(joinKey(key, subKey), value).commit();
    }


    public static void putStringSet2(String key, Set<String> value) {
        // Stored under the raw key rather than a joinKey result, so it is read back with
        // getStringSet(key, ...) and not with the two-part getters.
        prefs.edit().putStringSet(key, value).apply();
    }

    public static void putInt3(String key, final String subKey, int value) {
        prefs.edit().putInt(joinKey(key, subKey), value).commit();
    }

    public static Set<String> getStringSet(String key, Set<String> value) {
        return prefs.getStringSet(key, value);
    }

    public static boolean contains(String key, String subKey) {
        return prefs.contains(joinKey(key, subKey));
    }

    /**
     * Reads build the key with joinKey just as the put methods do, so both parts must match those
     * used when writing; a value stored as another type makes SharedPreferences throw
     * ClassCastException.
     */
    public static boolean getBoolean(final String key, final String subKey, boolean def) {
        return prefs.getBoolean(joinKey(key, subKey), def);
    }

    public static String getString(final String key, final String subKey, String def) {
        return prefs.getString(joinKey(key, subKey), def);
    }

    public static long getLong(final String key, final String subKey, long def) {
        return prefs.getLong(joinKey(key, subKey), def);
    }

    public static int getInt(final String key, final String subKey, int def) {
        return prefs.getInt(joinKey(key, subKey), def);
    }

    public static void init(Context context) {
        // Only the first call opens the file, and later calls with another context keep the first
        // instance.
        if (prefs == null) {
            prefs = context.getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{},15), Context.MODE_PRIVATE);
        }
    }

    public static <K, V> void putMap(String key, Map<K, V> map) {
        SharedPreferences.Editor editor = prefs.edit();
        try {
            JSONObject jsonObject = new JSONObject(map);
            String value = jsonObject.toString();
            editor.putString(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // apply still runs when building the JSON failed, in which case the editor carries no
        // change.
        editor.apply();
    }

    public static HashMap<String, String> parseJsonMap(String jsonString) {
        HashMap<String, String> map = new HashMap<String, String>();
        // If the text is not a JSON object, the exception is printed and the entries read so far
        // are returned, so bad input gives an empty or partial map, never null.
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // getString turns non-string values into their text, so numbers and nested objects
                // come back as strings.
                String value = jsonObject.getString(key);
                map.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    public static HashMap<String, HashMap<String, String>> getNestedMap(String key) {
        String jsonString = prefs.getString(key, "");
        // A missing key and a stored empty string both return null, while a stored value that
        // cannot be parsed returns an empty or partial map.
        if (jsonString.length() <= 0) {
            return null;
        }
        HashMap<String, HashMap<String, String>> nestedMap = new HashMap<String, HashMap<String, String>>();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator<String> outerKeys = jsonObject.keys();
            while (outerKeys.hasNext()) {
                String outerKey = outerKeys.next();
                // Each outer value is taken as text and parsed again; an inner value that is not a
                // JSON object becomes an empty inner map, because parseJsonMap handles its own
                // error.
                String innerJsonMap = jsonObject.getString(outerKey);
                HashMap<String, String> innerMap = parseJsonMap(innerJsonMap);
                nestedMap.put(outerKey, innerMap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return nestedMap;
    }
}

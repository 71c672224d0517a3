package com.blankj.utilcode.util;

import java.util.HashMap;

/**
 * Stand-in for the disk cache of the utility library com.blankj:utilcode (an AAR that Maven does not put on the class
 * path). Only the members the code calls: string values with a lifetime in seconds, kept in memory for the process.
 */
public final class CacheDiskUtils {
    private static final CacheDiskUtils instance = new CacheDiskUtils();

    /**
     * Values live in memory only for the process, unlike utilcode's CacheDiskUtils, which writes
     * them to disk.
     */
    private final HashMap<String, String> values = new HashMap<>();
    private final HashMap<String, Long> expiries = new HashMap<>();

    public static CacheDiskUtils getInstance() {
        return instance;
    }

    public synchronized void put(String key, String value, int saveTimeSeconds) {
        values.put(key, value);
        expiries.put(key, saveTimeSeconds < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + saveTimeSeconds * 1000L);
    }

    public synchronized String getString(String key) {
        Long expiry = expiries.get(key);
        if (expiry == null || System.currentTimeMillis() > expiry) {
            values.remove(key);
            expiries.remove(key);
            return null;
        }
        return values.get(key);
    }
}

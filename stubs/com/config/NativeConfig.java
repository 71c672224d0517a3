package com.config;

import java.util.HashMap;

/**
 * Stand-in for the game's native config store behind com.config.ConfigReader (the host, see GUIDE.md).
 * ConfigReader's native read hands its key here; a run or a test puts the values the native side would hold.
 */
public final class NativeConfig {
    public static final HashMap<String, String> values = new HashMap<String, String>();

    private NativeConfig() {
    }

    static String get(String key) {
        return values.get(key);
    }
}

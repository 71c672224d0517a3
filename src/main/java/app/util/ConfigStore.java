package app.util;

import android.content.Context;

/**
 * Gives the names the code asks for (asset folders, config keys) the names they are stored under;
 * this build stores each name under itself.
 */
public final class ConfigStore {
    private static ConfigStore instance;

    private ConfigStore() {
    }

    /**
     * The context is not used.
     */
    public static synchronized ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    /**
     * Each of these returns its first argument unchanged; stored and group are ignored.
     */
    public String getValue(String name) {
        return name;
    }

    public String resolve(String text, boolean stored) {
        return text;
    }

    public String findInGroup(String key, String group) {
        return key;
    }
}

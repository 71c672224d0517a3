package app.util;

import android.content.Context;

import java.util.HashMap;

/**
 * Maps the names the code asks for (asset folders, config keys) to the names they are stored under.
 * A name with no mapping stands for itself.
 */
public final class ConfigStore {
    private static ConfigStore instance;
    public final HashMap<String, String> names = new HashMap<String, String>();

    private ConfigStore() {
    }

    public static synchronized ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    public String getValue(String name) {
        String value = names.get(name);
        return value != null ? value : name;
    }

    public String resolve(String text, boolean stored) {
        if (!stored) {
            return text;
        }
        return getValue(text);
    }

    public String findInGroup(String key, String group) {
        String value = names.get(group + key);
        return value != null ? value : key;
    }
}

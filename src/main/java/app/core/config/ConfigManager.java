package app.core.config;

/** Holds the account that the last login bound. */
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();
    /**
     * Volatile, so a bind on one thread is seen by readers on other threads.
     */
    public volatile ConfigEntry account;

    public static ConfigManager getInstance() {
        return instance;
    }

    public void bind(ConfigEntry entry) {
        this.account = entry;
    }
}

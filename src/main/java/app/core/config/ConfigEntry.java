package app.core.config;

/** The signed-in account: id (key) and nickname (value). */
public class ConfigEntry {
    public String key;
    public String value;

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Unset fields print as "null", e.g. "null:null".
        return key + ":" + value;
    }
}

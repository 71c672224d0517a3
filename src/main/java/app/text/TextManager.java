/*
 * Forwards text lookups to a ConfigStore that is taken from the SDK's context when the instance is
 * built. Each method returns the UNRESOLVED constant instead when that store is null.
 */
package app.text;

import app.base.instance.InstanceRegistry;
import app.core.SdkBridge;
import app.util.ConfigStore;

public class TextManager extends InstanceRegistry {
    private static final String UNRESOLVED = "";
    public ConfigStore transformer;

    /**
     * The store is fetched only once, here, so an existing instance does not see a later change to
     * SdkBridge's context.
     */
    public TextManager() {
        transformer = null;
        transformer = ConfigStore.getInstance(SdkBridge.getSdk().getSafeContext());
    }

    /**
     * Returns the instance that InstanceRegistry keeps for this class.
     */
    public static TextManager instance() {
        return (TextManager) InstanceRegistry.getInstance(TextManager.class);
    }

    public String decodeText(String text) {
        if (transformer == null) {
            return UNRESOLVED;
        }

        return transformer.getValue(text);
    }

    public String encodeText(String text, boolean flag) {
        if (this.transformer == null) {
            return UNRESOLVED;
        }
        return this.transformer.resolve(text, flag);
    }

    public String transformWith(String key, String group) {
        if (transformer == null) {
            return UNRESOLVED;
        } else {
            return transformer.findInGroup(key, group);

        }
    }
}

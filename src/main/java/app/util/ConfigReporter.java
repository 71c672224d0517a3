package app.util;

import java.util.HashMap;

import app.config.remote.RemoteConfig;
import app.core.SdkBridge;
import app.sdk.core.lib.plugin.SdkHolder;

/** Reports an event with its fields to the tracker service once the app's config is there. */
public final class ConfigReporter {

    private ConfigReporter() {
    }

    public static void report(RemoteConfig config, String key, HashMap<String, String> map) {
        // The event is dropped when the config is null or the holder has no instance. The config
        // is only checked, never read.
        if (config != null && SdkHolder.instance != null) {
            SdkHolder.instance.reportEvent(SdkBridge.getSdk().getSafeContext(), key, map);
        }
    }
}

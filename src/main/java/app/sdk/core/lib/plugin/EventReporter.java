package app.sdk.core.lib.plugin;

import android.content.Context;

import java.util.HashMap;

/**
 * Event tracking module (SdkHolder.domain, instance and reporter).
 */
public interface EventReporter extends ModuleService {
    void trackEvent(Context context, String key, HashMap<String, String> map);

    /**
     * Both defaults only forward to trackEvent, so an implementation needs to override just
     * trackEvent.
     */
    default void reportEvent(Context context, String key, HashMap<String, String> map) {
        trackEvent(context, key, map);
    }

    default void report(Context context, String key, HashMap<String, String> map) {
        trackEvent(context, key, map);
    }
}

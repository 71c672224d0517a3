package app.sdk.core.lib.plugin;

/**
 * Social login module (SdkHolder.baseUrl).
 */
public interface LifecycleCallbacks extends ModuleService {
}

package app.sdk.core.lib.plugin;

/**
 * Analytics module (SdkHolder.lifecycleListener).
 */
public interface LifecycleCallback extends ModuleService {
}

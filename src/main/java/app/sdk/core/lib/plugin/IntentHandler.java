package app.sdk.core.lib.plugin;

/**
 * Pay module (SdkHolder.intentListener).
 */
public interface IntentHandler extends ModuleService {
}

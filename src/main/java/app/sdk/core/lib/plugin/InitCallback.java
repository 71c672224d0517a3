package app.sdk.core.lib.plugin;

/**
 * Told when the pay channels are initialised (SdkHolder.initCallback).
 */
public interface InitCallback {
    void onResult(boolean hasSpecialChannel);
}

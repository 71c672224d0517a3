package app.sdk.core.lib.plugin;

import app.update.listener.FinishListener;

/**
 * Module loader (SdkHolder.loadListener): tells when the modules have finished loading.
 */
public interface AppLifecycleListener extends ModuleService {
    void addFinishListener(FinishListener listener);
}

package app.sdk.core.lib.plugin;

import android.content.Context;

import app.update.listener.callback.MessageCallback;

/**
 * App report service (SdkHolder.appService).
 */
public interface AppServiceApi {
    /**
     * May wait, so the calling thread must be ready to be interrupted.
     */
    void onExit(Context context) throws InterruptedException;

    int fetchCount();

    void registerListener(MessageCallback listener);

    void reportCount(int count);
}

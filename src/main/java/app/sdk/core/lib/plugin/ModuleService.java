package app.sdk.core.lib.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * The hooks SdkBootstrap hands to every service module; a module overrides the ones it uses.
 */
public interface ModuleService {
    /**
     * Every hook does nothing by default, so a module that overrides none is still valid to bind.
     */
    default void onInit() {
    }

    default void onAttachBaseContext(Application application, Context base) {
    }

    default void onAppCreate(Application application) {
    }

    default void onEnable(Context context) {
    }

    default void onCreate(Activity activity) {
    }

    default void onResume(Activity activity) {
    }

    default void onPause(Activity activity) {
    }

    default void onDestroy(Activity activity) {
    }

    default void onNewIntent(Intent intent) {
    }

    default void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}

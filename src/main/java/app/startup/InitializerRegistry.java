package app.startup;

import android.app.Application;

/**
 * The initializers that run with the Application when the ad-side globals are set up (SdkGlobals.init). The tree
 * registers none, so there is nothing to run.
 */
public final class InitializerRegistry {

    /**
     * Runs no initializer, and the application is not read.
     */
    public static void initAll(Application application) {
    }
}

/*
 * Application subclass that hands the base-context and create lifecycle steps to SdkBootstrap.
 * Each hand-off comes after the superclass call, so the context is attached before the bootstrap
 * sees it.
 */
package app.core;

import android.app.Application;
import android.content.Context;

public class App extends Application {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        SdkBootstrap.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SdkBootstrap.onApplicationCreate(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}

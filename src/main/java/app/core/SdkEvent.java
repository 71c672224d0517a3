package app.core;

/**
 * Events SdkBridge tells its listeners about.
 */
public enum SdkEvent {
    /**
     * This is the only constant, so every dispatched event is SPLASH_SHOW.
     */
    SPLASH_SHOW
}

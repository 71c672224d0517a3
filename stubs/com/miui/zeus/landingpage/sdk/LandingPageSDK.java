package com.miui.zeus.landingpage.sdk;

/**
 * Stand-in for the landing-page library that comes with the ad SDK (com.miui.zeus.landingpage.sdk).
 * Only the debug switch that app.ad.util.SdkGlobals sets; it is kept so it can be read back.
 */
public final class LandingPageSDK {
    public static boolean debugOn;

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }
}

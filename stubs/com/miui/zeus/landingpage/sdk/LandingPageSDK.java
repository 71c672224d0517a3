package com.miui.zeus.landingpage.sdk;

/**
 * Stand-in for the landing-page library that comes with the ad SDK (com.miui.zeus.landingpage.sdk).
 * Only the debug switch that app.ad.util.SdkGlobals sets; with no landing pages here it changes nothing.
 */
public final class LandingPageSDK {
    public static void setDebugOn(boolean on) {
    }
}

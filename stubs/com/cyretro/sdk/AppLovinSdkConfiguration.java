package com.cyretro.sdk;

/**
 * Stand-in for the configuration object of the ad SDK of the Unity plugin (com.applovin, here under com.cyretro),
 * handed to the plugin when the SDK has started. It carries nothing the code reads.
 */
public class AppLovinSdkConfiguration {
}

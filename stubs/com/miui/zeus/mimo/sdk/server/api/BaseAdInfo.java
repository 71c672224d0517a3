package com.miui.zeus.mimo.sdk.server.api;

import java.util.HashMap;

/**
 * Stand-in for the ad SDK's ad info (com.miui.zeus.mimo.sdk). Only the static map of the last ad's
 * report fields, which the program fills (AdStatsHelper.reportAdInfo) before it reports them; the
 * SDK's own files that use the rest of this class are out of the build (see README).
 */
public class BaseAdInfo {
    public static HashMap<String, String> adInfoMap = new HashMap<>();
}

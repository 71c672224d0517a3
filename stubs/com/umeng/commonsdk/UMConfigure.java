package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Stand-in for the set-up API of the analytics SDK com.umeng (UMConfigure). It contacts no server:
 * each call is recorded in MobclickAgent.calls; no device id is issued here.
 */
public class UMConfigure {

    public static void preInit(Context context, String appKey, String channel) {
        MobclickAgent.record("preInit", appKey, channel);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        MobclickAgent.record("UMConfigure.init", appKey, channel, deviceType, pushSecret);
    }

    public static void setLogEnabled(boolean enabled) {
        MobclickAgent.record("setLogEnabled", enabled);
    }

    public static void setProcessEvent(boolean enabled) {
        MobclickAgent.record("setProcessEvent", enabled);
    }

    /** The id the SDK's server would issue; none here. */
    public static String getUmengZID(Context context) {
        return "";
    }
}

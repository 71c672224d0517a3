package com.boot;

import app.config.remote2.StatsManager;
import app.core.SdkBridge;

/**
 * 统计启动：AnalyticsSdk.init 时启动自有统计上报（StatsManager）。
 */
public final class Bootstrap {
    private Bootstrap() {
    }

    /**
     * SdkBridge.getSdk() must already be set up when this runs.
     */
    public static void start() {
        StatsManager.getInstance().init(SdkBridge.getSdk().getApplication());
    }
}

/*
 * Runs SDK startup in three phases. The first is synchronous setup on the calling thread. The
 * second is core initialization submitted to ThreadPoolHolder.EXECUTOR. The third is user-agent
 * and ApkManager setup that runs once, when the message queue of the thread ThreadUtil posts to
 * first goes idle. SdkContext.init must run first, because the later steps read settings, app info
 * and device status through SdkContext. Throwables from the background and idle phases are caught
 * and dropped, so they never reach the caller.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.adcache.AdCacheManager;
import com.qq.e.comm.plugin.apkmanager.ApkManager;
import com.qq.e.comm.plugin.config.loader.ConfigLoader;
import com.qq.e.comm.plugin.device.DeviceInfo;
import com.qq.e.comm.plugin.device.provider.AllIdProvider;
import com.qq.e.comm.plugin.init.InitManager;
import com.qq.e.comm.plugin.json.JsonProcessor;
import com.qq.e.comm.plugin.monitor.MonitorManager;
import com.qq.e.comm.plugin.sdk.SdkContext;
import com.qq.e.comm.plugin.startup.StartupTask;
import com.qq.e.comm.plugin.webview.InnerWebView;
import com.qq.e.comm.plugin.webview.WebViewBuilder;

import org.json.JSONObject;

/**
 * SDK 初始化流程编排器。
 */
public class SdkInitializer {

    /**
     * 使用配置进行初始化。
     */
    public static void initWithConfig(final Context context, JSONObject configJson) {
        // Must precede every other step. For example, registerActivityCallbacks on the next lines
        // reads its switch from SdkContext settings.
        SdkContext.getInstance().init(context, configJson);
        InitManager.getInstance().start();
        registerActivityCallbacks(context);
        AppForegroundMonitor.getInstance().attach(context);
        ReportScheduler.start(context);
        // The IMEI is read through the DeviceInfo provider and passed to SyncController.
        String imei = DeviceInfo.IMEI.getProvider().getValue(context);
        SyncController.getInstance().update(imei);
        AdCacheManager.init();
        CrashReporter.scheduleCrashCheck();

        ThreadPoolHolder.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs initCore off the calling thread. Any Throwable is dropped, so a failing
                    // step stops the remaining core steps silently.
                    initOnWorker(context);
                } catch (Throwable th) {
                    // 忽略异常
                }
            }
        });

        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                // The IdleHandler goes on the queue of whichever thread runs this posted Runnable.
                // It fires when that queue has no pending messages.
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    public boolean queueIdle() {
                        try {
                            initDeferred(context);
                        } catch (Throwable th) {
                            // 忽略异常
                        }
                        // Returning false unregisters the handler, so initDeferred runs only once.
                        return false;
                    }
                });
            }
        });
    }

    /**
     * 在线程池中执行的初始化入口。
     */
    public static void initOnWorker(Context context) {
        initCore(context);
    }

    /**
     * 核心初始化。
     */
    public static void initCore(Context context) {
        collectAllId(context);
        startLogUpload(context);
        ConfigLoader.load(context);
        JsonProcessor.getInstance().init();
        StartupTask.run();
        ErrorReporter.getInstance().start();
        MonitorManager.getInstance().start();
        AdPluginUtil.checkTargetSdkPermission(context);
        InstallReporter.loadInstallTimes(context);
    }

    /**
     * 延迟初始化：获取 UserAgent 和 ApkManager 配置。
     * 在 IdleHandler 回调中执行。
     */
    public static void initDeferred(Context context) {
        initUserAgent(context);
    }

    public static void collectAllId(Context context) {
        // Requires both privacy consent and the setting equal to 1, with 1 passed as its default.
        if (GlobalSetting.isAgreePrivacyStrategy()
                && SdkContext.getInstance().getSettings().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 38), 1) == 1)
            ((AllIdProvider) DeviceInfo.ALLID.getProvider()).fetch(context, false);
    }

    public static void startLogUpload(Context context) {
        // CacheCleaner.cleanIfOverLimit runs only when AppUtil.isConfiguredPackage holds for the
        // context.
        if (AppUtil.isConfiguredPackage(context))
            new CacheCleaner().cleanIfOverLimit();
    }

    public static void initUserAgent(Context context) {
        boolean fallback = CachedIntConfig.isTypeTwoOrThree();
        String ua = null;
        // The user agent is fetched from WebSettings only when CachedIntConfig reports type two or
        // three and the API level is at least 17.
        if (fallback && Build.VERSION.SDK_INT >= 17)
            ua = WebSettings.getDefaultUserAgent(context);
        if (!TextUtils.isEmpty(ua)) {
            SdkContext.getInstance().getDeviceStatus().setUserAgent(ua);
            // With a user agent in hand, fallback is cleared, so collectDeviceInfo won't overwrite
            // it from a WebView. Trace, type two: on API 21 with a non-empty agent, it is stored
            // and collect is false. On API 16, ua stays null, fallback stays true, and the
            // WebView's agent is stored instead.
            fallback = false;
        }

        collectDeviceInfo(context, fallback);

        // ApkManager init runs only after device-info collection, and on the idle-handler thread.
        ApkManager.getInstance().init();
    }
    /**
     * 注册 Activity 生命周期回调。
     */
    public static void registerActivityCallbacks(Context context) {
        if (context == null)
            return;
        // Registration is off unless this setting is non-zero; 0 is the default passed.
        if (SdkContext.getInstance().getSettings().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 157), 0) == 0)
            return;
        // The callbacks are only registered when the application context is an Application
        // instance.
        if (context.getApplicationContext() instanceof Application)
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
    }

    public static void collectDeviceInfo(final Context context, boolean collect) {
        boolean enabled = false;
        // A WebView is built when collect is true or when the setting equals 1, its default. It is
        // released right after, and any Throwable during this is dropped.
        if (collect || SdkContext.getInstance().getSettings().getInt(HexDecryptUtils.decrypt(new byte[]{}, 105), 1) == 1)
            enabled = true;
        if (enabled) {
            try {
                InnerWebView device = new WebViewBuilder(context).build();
                if (collect) {
                    SdkContext.getInstance().getDeviceStatus().setUserAgent(device.getUserAgent());
                }
                device.release();
            } catch (Throwable th) {
                // 忽略异常
            }
        }
    }
}
